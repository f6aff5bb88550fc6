/*
 * Builds the thermal camera for DJIMavic2EnterpriseDualDrone. The visual camera creates the same
 * drone class, so these two differ only in which skeleton's assemble runs during construction.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2EnterpriseDualThermalCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavic2EnterpriseDualDrone

class Mavic2EnterpriseDualThermalCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2EnterpriseDualThermalCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavic2EnterpriseDualDrone(activityInit)
        // The drone's camera field is set to this instance, so this thermal object becomes the
        // returned drone's camera.
        djivdc.camera = this
        return djivdc
    }
}
