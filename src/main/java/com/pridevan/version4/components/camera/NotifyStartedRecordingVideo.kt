/*
 * Passes a start-recording result to every camera observer as a fixed message or null.
 */
package com.pridevan.version4.components.camera

import dji.common.error.DJIError

internal fun notifyStartedRecordingVideo(result: DJIError?, camera: CommonDJIV4Camera) {
    result?.let {
        camera.observers.forEach {  observer ->
            observer.startedRecordingVideo("Unable to start recording")
        }
    } ?: run {
        // With no error, observers get null, meaning recording started.
        camera.observers.forEach {  observer ->
            observer.startedRecordingVideo(null)
        }
    }
}
