/*
 * Checks, for one log file, what is stored under the user's and mission's prefix in a fixed upload
 * bucket, using the S3 client from the preceding step. A non-null listing goes to csvExistsCheck
 * and a null one (no client) goes to csvMissingResult, both on the main dispatcher. Service or
 * other failures report false at once, on the calling thread.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.util.Log
import com.amazonaws.AmazonServiceException
import com.amazonaws.services.s3.AmazonS3Client
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DoesCSVExistInUploadsHandler(
        private val userUUID: String,
        private val logFile: LogFile,
        private val scope: CoroutineScope,
        private val completionHandler: (Boolean, LogFile) -> Unit)
    : (AmazonS3Client?) -> Unit
{
    override fun invoke(client: AmazonS3Client?) {
        try {
            // The prefix is the user UUID, a slash, the mission UUID and a slash; a null client
            // gives a null listing instead of throwing.
            val objectListing = client?.listObjects("mappilotuploads-temp", userUUID + "/" + logFile.mission_uuid + "/")

            if(objectListing != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    csvExistsCheck(objectListing, logFile, completionHandler)
                }
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                csvMissingResult(completionHandler, logFile)
            }

        }
        catch (e: AmazonServiceException) {
            val err = e.errorMessage
            err?.let { Log.d("TESTING", it) }

            completionHandler.invoke(false, logFile)
        }
        catch (e: Exception) {
            e.message?.let { Log.d("TESTING", it) }
            val err = e.localizedMessage
            err?.let { Log.d("TESTING", it) }
            completionHandler.invoke(false, logFile)
        }
    }
}
