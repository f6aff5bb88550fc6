/*
 * Configures a DJIV4DroneClass subtype only through inherited fields set at construction: a
 * PAFRemote and X3Camera on the same activity, the MATRICE_100 display name, and
 * requiresTimedImages and emptyGimbal set true.
 */
package com.pridevan.version4.dronetypes.m100

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import dji.common.product.Model

class DJIM100(activityInit: MMEActivity):DJIV4DroneClass(activityInit){
    init {
        requiresTimedImages = true
        remote = PAFRemote(activityInit)
        camera = X3Camera(activityInit)
        productName = Model.MATRICE_100.displayName
        emptyGimbal = true
    }
}
