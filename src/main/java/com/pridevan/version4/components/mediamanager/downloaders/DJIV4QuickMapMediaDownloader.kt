/*
 * Reads only the start of a media file's byte stream and returns it as text. Chunks build up in
 * aggData until it holds more than 20000 bytes. At that point the fetch is stopped, and the stop
 * callback passes the bytes decoded as a String in the handler's third slot. onSuccess does
 * nothing, so a stream that ends at or below 20000 bytes never calls the handler.
 */
package com.pridevan.version4.components.mediamanager.downloaders

import android.graphics.Bitmap
import android.util.Log

import dji.common.error.DJIError
import dji.sdk.media.DownloadListener
import dji.sdk.media.MediaFile

class DJIV4QuickMapMediaDownloader : DJIV4MediaDownloader {
    var aggData = ByteArray(0)

    override fun download(mediaFile: MediaFile, completionHandler: (Bitmap?, ByteArray?, String?) -> Unit) {
        aggData = ByteArray(0)
        // Ensures only one stop is requested while further chunks may still arrive. It also marks
        // a later onFailure as following that request, so that failure is only logged.
        var requestingStop = false
        val chunkSize: Long = 1000

        mediaFile.fetchFileByteData(chunkSize, object : DownloadListener<String> {
            override fun onStart() {

            }

            override fun onSuccess(p0: String?) {
            }

            override fun onFailure(e: DJIError?) {
                if (requestingStop) {
                    Log.d("TESTINGMEDIA", "DJIV4QuickMapMediaDownloader: onFailure but we already requested stop")
                } else {
                    Log.d("TESTINGMEDIA", "DJIV4QuickMapMediaDownloader: onFailure")
                    completionHandler(null, null, null)
                }

            }

            override fun onProgress(p0: Long, p1: Long) {
            }

            override fun onRealtimeDataUpdate(p0: ByteArray?, p1: Long, p2: Boolean) {
                if (p0 != null) {
                    aggData += p0
                }

                //Check if we hit 20k then stop
                if (aggData.size > 20000 && !requestingStop) {
                    requestingStop = true
                    mediaFile.stopFetchingFileData {
                        // Decodes all collected bytes, including any past the 20000 mark, using
                        // the platform default charset.
                        completionHandler.invoke(null, null,  String(aggData))
                    }
                }
            }

            override fun onRateUpdate(p0: Long, p1: Long, p2: Long) {}

        })
    }
}
