/*
 * Uploads one log file to S3 as the callback that receives a client, then reports the outcome on
 * the main dispatcher. The file is read from the log file's local path and stored under its remote
 * name. Success is passed to UploadLogSuccess, and an AmazonClientException becomes a BUILD_ERROR
 * report through UploadLogFileCatchHandler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.AmazonClientException
import com.amazonaws.services.s3.AmazonS3Client
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

internal class UploadLogFileClientCallback(private val logFile: LogFile,
                                           private val manager: AWSManager,
                                           private val completionHandler: (MMEError?, LogFile) -> Unit
) : (AmazonS3Client?) -> Unit {

    override fun invoke(client: AmazonS3Client?) {

        try {
            // A null client skips putObject without throwing, so the success branch below still
            // runs.
            client?.putObject(
                "mappilotuploads-temp",
                logFile.remoteName,
                File(logFile.getLocalFilePath(false, manager.application))
            )

            GlobalScope.launch(Dispatchers.Main) {
                UploadLogSuccess(completionHandler, logFile)
            }
        } catch (ace: AmazonClientException) {

            GlobalScope.launch(Dispatchers.Main) {
                UploadLogFileCatchHandler(completionHandler, manager, logFile)()
            }
        }
    }
}
