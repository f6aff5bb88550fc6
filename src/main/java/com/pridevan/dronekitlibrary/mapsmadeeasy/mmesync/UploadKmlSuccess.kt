/*
 * Signals a successful KML upload by calling the handler with a null error and the uploaded
 * KMLFile when it is constructed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal class UploadKmlSuccess (private val completionHandler: (MMEError?, KMLFile)->Unit,
                                 private val kmlFile: KMLFile){

    init {
        completionHandler.invoke(null, kmlFile)
    }
}
