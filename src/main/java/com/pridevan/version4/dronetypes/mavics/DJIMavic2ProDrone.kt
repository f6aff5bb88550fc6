/*
 * Configures the Mavic 2 Pro drone type by assigning a TPSRemote, a Mavic2ProCamera and the SDK
 * display name of Model.MAVIC_2_PRO over the DJIV4DroneClass defaults.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.mavic.Mavic2ProCamera
import com.pridevan.version4.components.remote.remotetypes.TPSRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIMavic2ProDrone(activityInit: MMEActivity):
    DJIV4DroneClass(activityInit) {

    init {
        remote = TPSRemote(activityInit)
        camera = Mavic2ProCamera(activityInit)

        productName = Model.MAVIC_2_PRO.displayName
    }

}
