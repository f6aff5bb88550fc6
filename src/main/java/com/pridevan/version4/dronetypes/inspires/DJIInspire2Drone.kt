/*
 * Configures a DJIV4DroneClass subtype at construction with a PSARemote, not a PAFRemote, plus an
 * X3Camera on the same activity, the INSPIRE_2 display name and emptyGimbal set true.
 */
package com.pridevan.version4.dronetypes.inspires

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIInspire2Drone(activityInit: MMEActivity):DJIV4DroneClass(activityInit){
    init {
        remote = PSARemote(activityInit)
        camera = X3Camera(activityInit)
        productName = Model.INSPIRE_2.displayName
        emptyGimbal = true
    }
}
