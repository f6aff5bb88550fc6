/*
 * Holds a command string together with the time the object was created.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import java.util.Date

open class MMENinjaCommandInfo(strInit: String) {
    open var commandStr: String = strInit
    open var sendDate: Date = Date()
    init {
        commandStr = strInit
        sendDate = Date()
    }

}
