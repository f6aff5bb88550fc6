/*
 * Signals a successful photo to each observer by passing a null error.
 */
package com.pridevan.version4.components.camera

internal fun notifyTakePhotoResponse(camera: CommonDJIV4Camera) {
    camera.observers.forEach {  observer ->
        observer.takePhotoResponse(null)
    }
}
