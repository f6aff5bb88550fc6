/*
 * Configures the Mavic 2 Zoom drone type by assigning a TPSRemote, a Mavic2ZoomCamera and the SDK
 * display name of Model.MAVIC_2_ZOOM over the DJIV4DroneClass defaults.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.mavic.Mavic2ZoomCamera
import com.pridevan.version4.components.remote.remotetypes.TPSRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIMavic2ZoomDrone(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = TPSRemote(activityInit)
        camera = Mavic2ZoomCamera(activityInit)

        productName = Model.MAVIC_2_ZOOM.displayName
    }
}
