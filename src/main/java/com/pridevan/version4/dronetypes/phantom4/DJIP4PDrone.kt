/*
 * Sets up a Phantom 4 Pro drone object with a PSARemote, a P4PCamera built from the given
 * activity, and the SDK model's display name. No timed-image flag or communicator is assigned
 * here.
 */
package com.pridevan.version4.dronetypes.phantom4

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.pcameras.P4PCamera
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIP4PDrone(activityInit: MMEActivity) : DJIV4DroneClass(activityInit) {
    init {
        remote = PSARemote(activityInit)
        camera = P4PCamera(activityInit)
        productName = Model.PHANTOM_4_PRO.displayName
    }
}
