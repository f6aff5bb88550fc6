/*
 * Builds a camera whose fixed specification comes from Mavic3ClassicCameraSkeleton during
 * construction, and whose default drone is a new Mavic3ClassicDrone linked back to this same
 * camera instance.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.types.mavics.Mavic3ClassicDrone

class Mavic3ClassicCamera(activityInit: MMEActivity): MMEDefaultCamera(activityInit) {
    init {
        Mavic3ClassicCameraSkeleton.Companion.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val value: MMEDefaultDrone = Mavic3ClassicDrone(activityInit)
        // Points the new drone at this camera, so the returned drone and this camera refer to each
        // other.
        value.camera = this
        return value
    }
}
