/*
 * Uploads a KML file to S3 when invoked with a client, then hands the outcome and the same KMLFile
 * to the completion handler. Each of the three outcomes constructs a class that calls the handler
 * from its init: UploadKmlSuccess, UploadKmlMissingFileHandler or UploadKmlExceptionHandler.
 * Building that object inside the Dispatchers.Main coroutine is what runs the callback on the main
 * thread.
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

internal class UploadKmlClientAction (private val kmlFile: KMLFile,
                                      private val manager: AWSManager,
                                      private val completionHandler: (MMEError?, KMLFile)->Unit) : (AmazonS3Client?) -> Unit {

    override fun invoke(client: AmazonS3Client?) {
        try {
            // The local path is computed here and again for the upload, with the same arguments.
            // The file's remoteName is the object key in the bucket.
            if (File(kmlFile.getLocalFilePath(false, manager.application)).exists()) {
                client?.putObject(
                    "mappilotuploads-temp",
                    kmlFile.remoteName,
                    File(
                        kmlFile.getLocalFilePath(
                            false,
                            manager.application
                        )
                    )
                )
                GlobalScope.launch(Dispatchers.Main) {
                    UploadKmlSuccess(
                        completionHandler,
                        kmlFile
                    )
                }
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    UploadKmlMissingFileHandler(
                        completionHandler,
                        manager,
                        kmlFile
                    )
                }
            }
        } catch (e: AmazonClientException) {
            Log.d("TESTING", e.toString())
            GlobalScope.launch(Dispatchers.Main) {
                UploadKmlExceptionHandler(
                    completionHandler,
                    manager,
                    kmlFile
                )
            }
        }
    }

}
