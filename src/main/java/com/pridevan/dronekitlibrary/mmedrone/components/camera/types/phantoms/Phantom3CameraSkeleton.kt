/*
 * Applies X3CameraSkeleton first, then assigns name and friendlyName so they override whatever
 * that call set; swapping the order would lose them.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras.X3CameraSkeleton

class Phantom3CameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            X3CameraSkeleton.assemble(camera)
            camera.name = "P3Camera"
            camera.friendlyName = "P3Camera"
        }

    }

}
