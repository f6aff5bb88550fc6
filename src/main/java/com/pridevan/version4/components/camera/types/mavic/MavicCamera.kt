/*
 * Builds the camera that assembles itself from MavicProCameraSkeleton. Its defaultDrone creates a
 * DJIMavicProDrone that uses this object as its camera.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.one.MavicProCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavicProDrone

class MavicCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        MavicProCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavicProDrone(activityInit)
        // A new drone is created on each call, and its camera is set to this instance.
        djivdc.camera = this
        return djivdc
    }


}
