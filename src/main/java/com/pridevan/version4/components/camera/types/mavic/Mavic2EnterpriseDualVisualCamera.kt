/*
 * Builds the visual camera for DJIMavic2EnterpriseDualDrone. It pairs with the thermal camera,
 * which creates the same drone, and it differs from it only in the skeleton that assemble
 * receives.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2EnterpriseDualVisualCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavic2EnterpriseDualDrone

class Mavic2EnterpriseDualVisualCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2EnterpriseDualVisualCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavic2EnterpriseDualDrone(activityInit)
        // The returned drone's camera is this visual instance.
        djivdc.camera = this
        return djivdc
    }
}
