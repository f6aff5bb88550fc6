/*
 * Uploads one local image file to S3 when invoked with a client, then reports the outcome on the
 * main thread. A missing file, a finished put and an AmazonClientException each lead to a
 * different reporting call, and each is launched with GlobalScope on Dispatchers.Main.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.util.Log
import com.amazonaws.AmazonClientException
import com.amazonaws.services.s3.AmazonS3Client
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

internal class UploadImageClientAction (private val filePath: String,
                                        private val remoteName: String,
                                        private val completionHandler: (MMEError?)->Unit,
                                        private val manager: AWSManager) : (AmazonS3Client?) -> Unit{

    override fun invoke(client: AmazonS3Client?) {
        try {
            if (File(filePath).exists()) {
                // putObject blocks until the transfer ends or throws, so invoke must run off the
                // main thread. A null client skips the put, and control still goes on to the done
                // notification.
                client?.putObject("mappilotimageuploads", remoteName, File(filePath))
                GlobalScope.launch(Dispatchers.Main) {
                    notifyUploadDone(completionHandler)
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    reportLocalFileMissing(manager, completionHandler)
                }
            }
        } catch (e: AmazonClientException) {
            Log.d("TESTING", e.toString())
            GlobalScope.launch(Dispatchers.Main) {
                reportUploadException(e, manager, completionHandler)
            }
        }
    }
}
