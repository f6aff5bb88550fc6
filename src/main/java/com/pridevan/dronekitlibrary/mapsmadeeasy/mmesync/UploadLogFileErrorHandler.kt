/*
 * Produces the same BUILD_ERROR report as UploadLogFileCatchHandler: invoking it creates an
 * MMEError from the manager's application resources and hands it, together with the log file, to
 * the completion handler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

internal class UploadLogFileErrorHandler(
    private val completionHandler: (MMEError, LogFile) -> Unit,
    private val manager: AWSManager,
    private val logFile: LogFile
) {
    operator fun invoke() {
        completionHandler(
            MMEError(MMEErrorCode.BUILD_ERROR,
            manager.application.resources),
            logFile
        )
    }
}
