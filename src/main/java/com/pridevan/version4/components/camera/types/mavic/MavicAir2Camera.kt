/*
 * Builds the camera for MavicAir2. The class is open, so subclasses still run this assemble step
 * and may override defaultDrone, which by default creates a MavicAir2 with this object as its
 * camera.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air.MavicAir2CameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.MavicAir2

open class MavicAir2Camera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs in every subclass too, after the CommonDJIV4Camera constructor has finished.
        MavicAir2CameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = MavicAir2(activityInit)
        // The drone's camera is set to this object, which may be a subclass instance.
        djivdc.camera = this
        return djivdc
    }
}
