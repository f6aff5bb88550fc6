/*
 * Answers each observer's photo request with a camera-busy error message.
 */
package com.pridevan.version4.components.camera

internal fun notifyTakePhotoBusy(camera: CommonDJIV4Camera) {
    camera.observers.forEach {  observer ->
        observer.takePhotoResponse("Camera is busy")
    }
}
