/*
 * Configures the Matrice 600 drone type by setting inherited DJIV4DroneClass properties: a
 * PAFRemote, an X3Camera and the SDK display name of Model.MATRICE_600. It also sets the
 * requiresTimedImages and emptyGimbal flags.
 */
package com.pridevan.version4.dronetypes.m600

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIM600Drone(activityInit: MMEActivity): DJIV4DroneClass(activityInit) {

    init {
        requiresTimedImages = true
        remote = PAFRemote(activityInit)
        camera = X3Camera(activityInit)

        productName = Model.MATRICE_600.displayName

        emptyGimbal = true
    }
}
