/*
 * Sets up a Phantom 4 drone object. Its initializer prints a line to standard output and requires
 * timed images. It builds a PSARemote and a P4Camera from the given activity and uses the SDK
 * model's display name.
 */
package com.pridevan.version4.dronetypes.phantom4

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.pcameras.P4Camera
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIP4Drone(activityInit: MMEActivity) : DJIV4DroneClass(activityInit) {

    init {
        print("DJIP4PDrone: making a p4p drone")

        requiresTimedImages = true
        remote = PSARemote(activityInit)
        camera = P4Camera(activityInit)

        productName = Model.PHANTOM_4.displayName
    }

}
