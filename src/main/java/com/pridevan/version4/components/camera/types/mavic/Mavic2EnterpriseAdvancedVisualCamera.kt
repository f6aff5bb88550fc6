/*
 * Builds the visual-lens camera for Mavic2EnterpriseAdvanced. It mirrors the thermal camera: the
 * same drone class is created, and only the skeleton passed to assemble differs. That skeleton is
 * the visual one.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2EnterpriseAdvancedVisualCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.Mavic2EnterpriseAdvanced

class Mavic2EnterpriseAdvancedVisualCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2EnterpriseAdvancedVisualCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = Mavic2EnterpriseAdvanced(activityInit)
        // Each call creates a separate drone, and that drone's camera is set to this instance.
        djivdc.camera = this
        return djivdc
    }
}
