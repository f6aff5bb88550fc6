/*
 * Reports a failed record-mode change to each observer as a failed recording start.
 */
package com.pridevan.version4.components.camera

internal fun notifySetModeFailed(camera: CommonDJIV4Camera) {
    camera.observers.forEach {  observer ->
        observer.startedRecordingVideo("Unable to set mode to record")
    }
}
