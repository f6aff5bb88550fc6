/*
 * Reports a failed log-file upload: invoking it builds an MMEError with code BUILD_ERROR from the
 * manager's application resources and passes that error, with the same log file, to the completion
 * handler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal class UploadLogFileCatchHandler(
    private val completionHandler: (MMEError, LogFile) -> Unit,
    private val manager: AWSManager,
    private val logFile: LogFile
) {
    operator fun invoke() {
        completionHandler(MMEError(
            MMEErrorCode.BUILD_ERROR,
            manager.application.resources
        ),
            logFile)
    }
}
