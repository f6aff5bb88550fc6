/*
 * Applies Phantom4ProCameraSkeleton first, then overrides only name and friendlyName, so every
 * other value follows any change made there.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera

class Phantom4AdvancedCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            Phantom4ProCameraSkeleton.assemble(camera)
            camera.name = "P4ACamera"
            camera.friendlyName = "P4ACamera"
        }
    }
}
