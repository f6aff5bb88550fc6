/*
 * Sets up the H20T camera by assembling the thermal skeleton at construction and by default
 * pairing it with a new M300 RTK drone. It keeps the base getShowFocalLengthValue, so
 * loadFocalLength passes 0 to setFocalLength.
 */
package com.pridevan.version4.components.camera.types.mutlilenscameras.hcameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.hcameras.H20ThermalCameraSkeleton
import com.pridevan.version4.components.camera.types.mutlilenscameras.MultiLensCommonCamera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.m300.DJIM300RTKDrone

class H20TCamera(activityInit: MMEActivity): MultiLensCommonCamera(activityInit) {

    //INITIALIZATION
    init {
        H20ThermalCameraSkeleton.assemble(this)
    }

    //FUNCTIONS
    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {

        val drone: DJIV4DroneClass = DJIM300RTKDrone(activityInit)
        // The returned drone uses this instance as its camera.
        drone.camera = this

        return drone
    }
}
