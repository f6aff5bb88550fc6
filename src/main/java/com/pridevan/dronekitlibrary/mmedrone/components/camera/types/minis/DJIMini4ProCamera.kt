/*
 * Builds a camera whose fixed settings come from DJIMini4ProCameraSkeleton during construction,
 * and whose default drone is a DJIMini4ProDrone linked back to it.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.types.djiminis.DJIMini4ProDrone

class DJIMini4ProCamera(activityInit: MMEActivity): MMEDefaultCamera(activityInit) {

    init {
        DJIMini4ProCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val drone: MMEDefaultDrone = DJIMini4ProDrone(activityInit)
        // Back-link so the new drone and this camera refer to each other.
        drone.camera = this
        return drone
    }

}
