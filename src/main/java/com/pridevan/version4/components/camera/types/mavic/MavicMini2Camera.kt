/*
 * Builds the camera for MavicMini2Drone. The object is handed to its skeleton's assemble during
 * construction, and defaultDrone creates that drone with this object as its camera.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis.MavicMini2CameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.MavicMini2Drone

class MavicMini2Camera(activityInit: MMEActivity) : CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        MavicMini2CameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = MavicMini2Drone(activityInit)
        // Point the new drone's camera at this instance before returning it.
        djivdc.camera = this
        return djivdc
    }
}
