/*
 * Fetches the file's thumbnail and passes mediaFile.thumbnail to the handler when the fetch
 * callback runs, ignoring the callback's error value.
 */
package com.pridevan.version4.components.mediamanager.downloaders

import android.graphics.Bitmap

import dji.sdk.media.MediaFile

class DJIV4ThumbnailMediaDownloader : DJIV4MediaDownloader {
    override fun download(mediaFile: MediaFile, completionHandler: ((Bitmap?, ByteArray?, String?) -> Unit)) {
        mediaFile.fetchThumbnail {
            completionHandler.invoke(mediaFile.thumbnail, null, null)
        }
    }
}
