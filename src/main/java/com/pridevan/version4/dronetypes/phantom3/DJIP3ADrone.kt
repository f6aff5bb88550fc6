/*
 * Sets up a Phantom 3 Advanced drone object. Its initializer requires timed images and builds a
 * P3PAFRemote and a P3Camera from the given activity. It attaches a P3Airlink communicator and
 * takes the product name from the SDK model's display name.
 */
package com.pridevan.version4.dronetypes.phantom3

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.pcameras.P3Camera
import com.pridevan.version4.components.communicator.P3Airlink
import com.pridevan.version4.components.remote.remotetypes.p3remotes.P3PAFRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIP3ADrone(activityInit: MMEActivity) : DJIV4DroneClass(activityInit) {
    init {
        requiresTimedImages = true
        remote = P3PAFRemote(activityInit)
        camera = P3Camera(activityInit)
        productName = Model.PHANTOM_3_ADVANCED.displayName
        communicator = P3Airlink()
    }
}
