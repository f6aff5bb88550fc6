/*
 * Builds the thermal-lens camera for Mavic2EnterpriseAdvanced. Construction hands the object to
 * its skeleton's assemble, and defaultDrone returns a new drone that uses this camera. The visual
 * camera builds the same drone class.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2EnterpriseAdvancedThermalCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.Mavic2EnterpriseAdvanced

class Mavic2EnterpriseAdvancedThermalCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2EnterpriseAdvancedThermalCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = Mavic2EnterpriseAdvanced(activityInit)
        // Point the new drone's camera at this instance before handing it back as a plain
        // MMEDrone.
        djivdc.camera = this
        return djivdc
    }
}
