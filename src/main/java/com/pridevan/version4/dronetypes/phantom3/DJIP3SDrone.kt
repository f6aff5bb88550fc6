/*
 * Sets up a Phantom 3 Standard drone object. Like the other Phantom 3 types it requires timed
 * images and uses a P3Camera and a P3Airlink communicator, but its remote is a P3PSARemote built
 * from the given activity.
 */
package com.pridevan.version4.dronetypes.phantom3

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.pcameras.P3Camera
import com.pridevan.version4.components.communicator.P3Airlink
import com.pridevan.version4.components.remote.remotetypes.p3remotes.P3PSARemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIP3SDrone(activityInit: MMEActivity) : DJIV4DroneClass(activityInit) {

    init {
        requiresTimedImages = true
        remote = P3PSARemote(activityInit)
        camera = P3Camera(activityInit)
        productName = Model.PHANTOM_3_STANDARD.displayName
        communicator = P3Airlink()
    }
}
