/*
 * Builds an MMEDefaultCamera subclass configured by MavicAir3CameraSkeleton that can produce a
 * matching MavicAir3Drone holding this camera.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.types.mavics.MavicAir3Drone

class MavicAir3Camera(activityInit: MMEActivity) : MMEDefaultCamera(activityInit) {

    /**
     * Runs after the MMEDefaultCamera constructor, so the skeleton sees initialized superclass
     * state.
     */
    init {
        MavicAir3CameraSkeleton.assemble(this)
    }

    /**
     * Each call builds a fresh drone wired to this camera.
     */
    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val parentDrone: MMEDefaultDrone = MavicAir3Drone(activityInit)
        parentDrone.camera = this
        return parentDrone
    }
}
