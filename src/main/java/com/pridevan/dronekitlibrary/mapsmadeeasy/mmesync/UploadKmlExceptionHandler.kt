/*
 * Reports a KML upload that threw by passing a BUILD_ERROR MMEError and the same KMLFile to the
 * handler, so the caller knows which file failed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal class UploadKmlExceptionHandler (private val completionHandler: (MMEError?, KMLFile)->Unit,
                                          private val manager: AWSManager,
                                          private val kmlFile: KMLFile){
    init {
        completionHandler.invoke(
            MMEError(
                MMEErrorCode.BUILD_ERROR, manager.application.getResources()),
            kmlFile)
    }
}
