/*
 * Configures the Mavic Air drone type with a SportRemote, a MavicAirCamera and the SDK display
 * name of Model.MAVIC_AIR, and marks it for virtual control.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.camera.types.mavic.MavicAirCamera
import com.pridevan.version4.components.remote.remotetypes.SportRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class DJIMavicAirDrone(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = SportRemote(activityInit)
        camera = MavicAirCamera(activityInit)

        productName = Model.MAVIC_AIR.displayName

        // Both the drone flag and the flight controller's isVirtual are set. The safe call skips
        // the second one when flightController is null.
        requiresVirtualControl = true
        flightController?.isVirtual = true
    }
}
