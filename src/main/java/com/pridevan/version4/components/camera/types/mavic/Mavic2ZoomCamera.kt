/*
 * Builds the camera for DJIMavic2ZoomDrone. Construction feeds the object to its skeleton's
 * assemble, and defaultDrone returns a newly created drone whose camera is this object.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2ZoomCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavic2ZoomDrone

class Mavic2ZoomCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2ZoomCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavic2ZoomDrone(activityInit)
        // A fresh drone is made on each call and tied to this camera.
        djivdc.camera = this
        return djivdc
    }

}
