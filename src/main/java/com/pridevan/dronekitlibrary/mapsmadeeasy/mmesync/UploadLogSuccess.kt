/*
 * Reports success for a LogFile by calling the handler with a null error and that file. The call
 * is made from init, so constructing the object alone triggers it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal class UploadLogSuccess (private val completionHandler: (MMEError?, LogFile)->Unit,
                                 private val logFile: LogFile){
    init {
        completionHandler.invoke(null, logFile)
    }
}
