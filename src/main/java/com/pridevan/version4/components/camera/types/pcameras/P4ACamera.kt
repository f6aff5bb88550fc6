/*
 * Builds a DJI camera that passes itself to Phantom4AdvancedCameraSkeleton.assemble during
 * construction, after the CommonDJIV4Camera constructor has run, and whose default drone is a
 * DJIP4ADrone.
 */
package com.pridevan.version4.components.camera.types.pcameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms.Phantom4AdvancedCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.phantom4.DJIP4ADrone

class P4ACamera(activityInit: MMEActivity) : CommonDJIV4Camera(activityInit) {

    init {
        Phantom4AdvancedCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIP4ADrone(activityInit)
        // Setting the drone's camera to this instance links the drone and the camera to each other
        // before the drone is returned.
        djivdc.camera = this
        return djivdc
    }
}
