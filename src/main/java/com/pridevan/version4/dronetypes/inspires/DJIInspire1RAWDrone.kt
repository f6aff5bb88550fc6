/*
 * Configures a DJIV4DroneClass subtype at construction with a PAFRemote, an X3Camera, the
 * INSPIRE_1_RAW display name and emptyGimbal set true, leaving requiresTimedImages at its
 * inherited value.
 */
package com.pridevan.version4.dronetypes.inspires

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIInspire1RAWDrone(activityInit: MMEActivity):DJIV4DroneClass(activityInit){
    init {
        remote = PAFRemote(activityInit)
        camera = X3Camera(activityInit)
        productName = Model.INSPIRE_1_RAW.displayName
        emptyGimbal = true
    }
}
