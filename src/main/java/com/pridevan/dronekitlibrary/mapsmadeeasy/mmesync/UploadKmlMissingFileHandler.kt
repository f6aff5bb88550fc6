/*
 * Used when the local KML file is not found. It passes a BUILD_ERROR MMEError and the KMLFile to
 * the handler as soon as it is constructed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal class UploadKmlMissingFileHandler (
    private val completionHandler: (MMEError?, KMLFile)->Unit,
    private val manager: AWSManager,
    private val kmlFile: KMLFile){
    init {
        completionHandler.invoke(
            MMEError(
                MMEErrorCode.BUILD_ERROR, manager.application.getResources()),
            kmlFile)
    }
}
