/*
 * Runs Phantom4ProCameraSkeleton.assemble and then replaces only name and friendlyName, so every
 * other field keeps whatever that call set.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms.Phantom4ProCameraSkeleton

class X4SCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            Phantom4ProCameraSkeleton.assemble(camera)
            camera.name = "X4S"
            camera.friendlyName = "X4S"
        }
    }
}
