/*
 * Builds a DJI camera that passes itself to Phantom4ProCameraSkeleton.assemble during
 * construction, after the CommonDJIV4Camera constructor has run, and whose default drone is a
 * DJIP4PDrone.
 */
package com.pridevan.version4.components.camera.types.pcameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms.Phantom4ProCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.phantom4.DJIP4PDrone

class P4PCamera(activityInit: MMEActivity) : CommonDJIV4Camera(activityInit) {

    init {
        Phantom4ProCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = DJIP4PDrone(activityInit)
        // Setting the drone's camera to this instance links the drone and the camera to each other
        // before the drone is returned.
        djivdc.camera = this
        return djivdc
    }

}
