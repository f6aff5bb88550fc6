/*
 * Exposes an image both as its raw bytes and as a decoded Bitmap.
 */
package com.pridevan.dronekitlibrary.utilities

import android.graphics.Bitmap

interface MMEImageData {
    val rawData: ByteArray
    val imageData: Bitmap
}
