/*
 * Converts an AmazonClientException into a BUILD_ERROR MMEError for completionHandler. Its text is
 * the exception's message, or a fixed fallback when the message is null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.AmazonClientException
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal fun reportUploadException(e: AmazonClientException,
                          awsManager: AWSManager,
                          completionHandler: (MMEError?) -> Unit) {
    return completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, awsManager.application.resources, e.message ?: "Amzon zlient exception"))
}
