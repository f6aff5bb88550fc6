/*
 * Configures the Mavic Pro drone type by assigning a SportRemote, a MavicCamera and the SDK
 * display name of Model.MAVIC_PRO over the DJIV4DroneClass defaults.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.mavic.MavicCamera
import com.pridevan.version4.components.remote.remotetypes.SportRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIMavicProDrone(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = SportRemote(activityInit)
        camera = MavicCamera(activityInit)

        productName = Model.MAVIC_PRO.displayName
    }
}
