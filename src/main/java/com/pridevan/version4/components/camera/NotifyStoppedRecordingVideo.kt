/*
 * Passes a stop-recording result to every camera observer; the error's details are replaced by a
 * fixed message.
 */
package com.pridevan.version4.components.camera

import dji.common.error.DJIError

internal fun notifyStoppedRecordingVideo(result: DJIError?, camera: CommonDJIV4Camera) {
    result?.let {
        camera.observers.forEach {  observer ->
            observer.stoppedRecordingVideo("error stopping recording")
        }

    } ?: run {
        // Null tells observers the stop succeeded.
        camera.observers.forEach {  observer ->
            observer.stoppedRecordingVideo(null)
        }
    }
}
