/*
 * Builds the camera for DJIMavic2ProDrone. The object passes itself to its skeleton's assemble
 * when constructed, and defaultDrone creates that drone with this object as its camera.
 */
package com.pridevan.version4.components.camera.types.mavic

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two.Mavic2ProCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.DJIMavic2ProDrone

class Mavic2ProCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        Mavic2ProCameraSkeleton.assemble(this)
    }


    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIMavic2ProDrone(activityInit)
        // Attach this camera to the new drone before it is returned.
        djivdc.camera = this
        return djivdc
    }
}
