/*
 * Passes completionHandler a BUILD_ERROR MMEError, built with the application's resources, stating
 * that the local file does not exist.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal fun reportLocalFileMissing(awsManager: AWSManager, completionHandler: (MMEError?) -> Unit) {
    return completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, awsManager.application.resources, "LOCAL FILE DOESNT EXIST"))
}
