/*
 * Builds the camera for DJIMavicAirDrone. Construction passes the object to its skeleton's
 * assemble, and defaultDrone returns a new drone whose camera is this object.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air.MavicAirCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavicAirDrone

class MavicAirCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        MavicAirCameraSkeleton.assemble(this)
    }


    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavicAirDrone(activityInit)
        // Attach this camera to the drone before returning it as MMEDrone.
        djivdc.camera = this
        return djivdc
    }
}
