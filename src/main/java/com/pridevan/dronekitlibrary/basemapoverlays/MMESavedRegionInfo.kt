/*
 * Holds a saved region's UUID and its expiration date, both as text and as a Double.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

class MMESavedRegionInfo(regionUUIDInit:String, expirationDateStrInit:String, expirationDateInit: Double) {

    var regionUUID = regionUUIDInit
    var expirationDateStr = expirationDateStrInit
    var expirationDate:Double = expirationDateInit

}
