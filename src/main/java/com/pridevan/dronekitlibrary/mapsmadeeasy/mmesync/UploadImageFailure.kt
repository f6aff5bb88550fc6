/*
 * Reports an S3 service failure by passing the handler a BUILD_ERROR MMEError that carries the
 * exception's error message.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.AmazonServiceException
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal class UploadImageFailure (private val completionHandler: (MMEError)->Unit,
                                   private val manager: AWSManager,
                                   private val e:AmazonServiceException){
    /**
     * The handler fires from init, so constructing the object is the whole call.
     */
    init {
        completionHandler.invoke(MMEError(MMEErrorCode.BUILD_ERROR, manager.application.getResources(), e.errorMessage))
    }
}
