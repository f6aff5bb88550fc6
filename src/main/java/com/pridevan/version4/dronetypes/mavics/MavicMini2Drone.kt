/*
 * Configures the DJI Mini 2 drone type with a SportRemote, a MavicMini2Camera and the display name
 * of Model.DJI_MINI_2. It uses the same flight setup as MavicAir2S: a
 * VirtualStickMissionExecutioner replaces the inherited executioner, an MMEDefaultMissionUploader
 * replaces the uploader, control is marked virtual and requiresDroneCompanyLogin is set.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEDefaultMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualStickMissionExecutioner
import com.pridevan.version4.components.camera.types.mavic.MavicMini2Camera
import com.pridevan.version4.components.remote.remotetypes.SportRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class MavicMini2Drone(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = SportRemote(activityInit)
        camera = MavicMini2Camera(activityInit)

        productName = Model.DJI_MINI_2.displayName
        // FLIGHT CONTROLLER STUFF
        flightController?.remove(missionExecutioner)
        // The old executioner must be detached from both handlers before the next line overwrites
        // the field. Otherwise the remove calls would target the new object.
        flyZoneHandler?.remove(missionExecutioner)
        missionExecutioner = VirtualStickMissionExecutioner()
        missionUploader = MMEDefaultMissionUploader()
        // Each cast throws ClassCastException if the executioner lacks that observer interface.
        // Each ?. skips registration when its handler is null.
        flightController?.add(missionExecutioner as MMEFlightControllerObserver)
        flyZoneHandler?.add(missionExecutioner as MMEFlyZoneHandlerObserver)

        requiresVirtualControl = true
        flightController?.isVirtual = true

        requiresDroneCompanyLogin = true
    }
}
