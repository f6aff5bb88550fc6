/*
 * Sets up a Phantom 4 Pro V2 drone object. It uses the same PSARemote and P4PCamera setup as the
 * Phantom 4 Pro type and differs only in the SDK model name it reports.
 */
package com.pridevan.version4.dronetypes.phantom4

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.pcameras.P4PCamera
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIP4PV2Drone(activityInit: MMEActivity) : DJIV4DroneClass(activityInit){
    init {
        remote = PSARemote(activityInit)
        camera = P4PCamera(activityInit)
        productName = Model.PHANTOM_4_PRO_V2.displayName
    }

}
