/*
 * Builds a DJI camera that passes itself to P1CameraSkeleton.assemble during construction, after
 * the CommonDJIV4Camera constructor has run, and whose default drone is a DJIM300RTKDrone.
 */
package com.pridevan.version4.components.camera.types.photogrammetry

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.photogrammetry.P1CameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.m300.DJIM300RTKDrone

class P1Camera(activityInit: MMEActivity) : CommonDJIV4Camera(activityInit) {

    init {
        P1CameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIM300RTKDrone(activityInit)
        // Setting the drone's camera to this instance links the drone and the camera to each other
        // before the drone is returned.
        djivdc.camera = this
        return djivdc
    }
}
