/*
 * Builds a BUILD_ERROR MMEError from the manager's application resources and passes it to the
 * handler with the KMLFile. The callback fires from init, so constructing the object is the whole
 * effect.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal class UploadKmlFailureHandler (private val completionHandler: (MMEError?, KMLFile)->Unit,
                                        private val manager: AWSManager,
                                        private val kmlFile: KMLFile) {
    init {
        completionHandler.invoke(
            MMEError(
                MMEErrorCode.BUILD_ERROR, manager.application.getResources()),
            kmlFile)
    }
}
