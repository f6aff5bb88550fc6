/*
 * Wraps encoded image bytes, keeping the original array and a Bitmap decoded from it once, at
 * construction.
 */
package com.pridevan.dronekitlibrary.utilities

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class ImageData(byteArray: ByteArray) : MMEImageData {
    override val rawData: ByteArray = byteArray
    override val imageData: Bitmap

    init {
        imageData = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }
}
