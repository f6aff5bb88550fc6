/*
 * Downloads a media file's whole byte content through the DJI SDK. Chunks streamed to
 * onRealtimeDataUpdate are appended to aggData, and onSuccess decodes them into a Bitmap. That
 * Bitmap goes to the completion handler together with the raw bytes. A failure reports nulls for
 * all three values.
 */
package com.pridevan.version4.components.mediamanager.downloaders

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import dji.common.error.DJIError
import dji.sdk.media.DownloadListener
import dji.sdk.media.MediaFile

class DJIV4FullResMediaDownloader : DJIV4MediaDownloader {
    var aggData = ByteArray(0)

    override fun download(mediaFile: MediaFile, completionHandler: ((Bitmap?, ByteArray?, String?) -> Unit)) {
        // The buffer is cleared first so that bytes from an earlier download on this instance are
        // not added to the front of this file.
        aggData = ByteArray(0)

        mediaFile.fetchFileByteData(0, object : DownloadListener<String> {
            override fun onStart() {

            }

            override fun onSuccess(p0: String?) {
                // decodeByteArray returns null for bytes it cannot decode, so the handler can
                // receive a null Bitmap alongside non-null bytes.
                val ba = BitmapFactory.decodeByteArray(aggData, 0, aggData.size)
                completionHandler.invoke(ba, aggData, null)
            }

            override fun onFailure(e: DJIError?) {
                completionHandler.invoke(null, null, null)
            }

            override fun onProgress(p0: Long, p1: Long) {
            }

            override fun onRealtimeDataUpdate(p0: ByteArray?, p1: Long, p2: Boolean) {
                if (p0 != null) {
                    // Each append creates a new array holding the old bytes followed by the new
                    // chunk.
                    aggData += p0
                }

            }

            override fun onRateUpdate(p0: Long, p1: Long, p2: Long) {

            }
        })
    }
}
