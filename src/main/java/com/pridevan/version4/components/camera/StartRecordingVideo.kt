/*
 * Runs after a camera mode change. A mode error is reported to observers and recording is not
 * attempted; otherwise the SDK camera starts recording.
 */
package com.pridevan.version4.components.camera

import dji.common.error.DJIError
import dji.sdk.camera.Camera

internal fun startRecordingVideo(modeError: DJIError?, cam: Camera, camera: CommonDJIV4Camera) {
    modeError?.let {
        camera.observers.forEach {  observer ->
            observer.startedRecordingVideo("Unable to set mode to record")
        }

    } ?: run {
        // Observers hear the start result only when this SDK callback runs, with null meaning
        // success.
        cam.startRecordVideo {  error ->
            error?.let {
                camera.observers.forEach {  observer ->
                    observer.startedRecordingVideo("Unable to start recording")
                }
            } ?: run {
                camera.observers.forEach {  observer ->
                    observer.startedRecordingVideo(null)
                }
            }
        }
    }
}
