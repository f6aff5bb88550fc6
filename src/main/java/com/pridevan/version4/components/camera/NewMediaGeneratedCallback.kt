/*
 * Builds a media file description from SDK media info and passes it to each observer of the given
 * camera. Because invoke is a suspend function, it must be called from a coroutine.
 */
package com.pridevan.version4.components.camera

import com.pridevan.version4.MMEDJIInterfaceUtilities
import com.pridevan.version4.components.mediamanager.DJIV4MediaFile
import dji.sdk.media.MediaFile
import dji.sdk.media.MediaFileInfo
import java.util.Date

internal class NewMediaGeneratedCallback(
    private val newMedia: MediaFileInfo,
    private val camera: CommonDJIV4Camera
) {
    suspend operator fun invoke() {

        val date = Date()
        date.time = newMedia.timeCreated
        // Keeps only the last four characters of the index, with no padding. For example, index
        // 10023 gives "DJI_0023" and index 7 gives "DJI_7".
        var filename = "DJI_" + newMedia.index.toString().takeLast(4)
        // Media types other than these four get no file extension.
        when {
            newMedia.mediaType === MediaFile.MediaType.JPEG -> filename += ".jpg"
            newMedia.mediaType === MediaFile.MediaType.RAW_DNG -> filename += ".RAW"
            newMedia.mediaType === MediaFile.MediaType.MOV -> filename += ".mov"
            newMedia.mediaType === MediaFile.MediaType.MP4 -> filename += ".mp4"
        }

        val generatedFile = DJIV4MediaFile(
            filename,
            newMedia.fileSize,
            newMedia.timeCreated.toString(),
            MMEDJIInterfaceUtilities.convert(newMedia.mediaType)
        )

        // Observers are notified one after another, in the order the camera's collection iterates
        // them.
        for (observer in camera.observers) {
            observer.cameraGenerated(generatedFile)
        }
    }
}
