/*
 * Mutable record of a login status and its source; the token, user name and UUID start empty.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

class MMELoginStatusCheck (typeInit : MMELoginStatusCheckType, viaInit : MMELoginStatusVia) {

    var type = typeInit
    var via = viaInit
    var validToken = ""
    var validUserName = ""
    var validUserUUID = ""

}
