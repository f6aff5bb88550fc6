/*
 * Defines a DJI v4 camera variant: constructing it runs X7CameraSkeleton.assemble on the new
 * instance, and defaultDrone builds a DJIInspire1Drone tied to this camera.
 */
package com.pridevan.version4.components.camera.types.xcameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras.X7CameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.inspires.DJIInspire1Drone

class X7Camera(activityInit: MMEActivity) : CommonDJIV4Camera(activityInit) {
    init {
        // Kotlin runs this block only after the CommonDJIV4Camera constructor has finished, so the
        // skeleton receives a fully built base.
        X7CameraSkeleton.assemble(this)
    }
    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        var djivdc: DJIV4DroneClass = DJIInspire1Drone(activityInit)
        djivdc.camera = this
        return djivdc
    }
}
