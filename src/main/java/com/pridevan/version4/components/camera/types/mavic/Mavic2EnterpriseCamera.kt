/*
 * Builds the camera for DJIMavic2EnterpriseDrone. Construction runs the matching skeleton's
 * assemble on this object, and defaultDrone creates that drone with this object as its camera.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2EnterpriseCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavic2EnterpriseDrone

class Mavic2EnterpriseCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2EnterpriseCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavic2EnterpriseDrone(activityInit)
        // Link the new drone back to this camera before returning it as MMEDrone.
        djivdc.camera = this
        return djivdc
    }
}
