/*
 * Configures the DJI Air 2S drone type with a SportRemote, a MavicAir2SCamera and the display name
 * of Model.DJI_AIR_2S. It swaps in a VirtualStickMissionExecutioner and an
 * MMEDefaultMissionUploader, marks control as virtual and sets requiresDroneCompanyLogin. The old
 * executioner is removed from the flight controller and fly-zone handler while the field still
 * points to it, and only then is it replaced and the new one added.
 */
package com.pridevan.version4.dronetypes.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEDefaultMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualStickMissionExecutioner
import com.pridevan.version4.components.camera.types.mavic.MavicAir2SCamera
import com.pridevan.version4.components.remote.remotetypes.SportRemote
import com.pridevan.version4.dronetypes.DJIV4DroneClass

import dji.common.product.Model

class MavicAir2S(activityInit: MMEActivity):
        DJIV4DroneClass(activityInit) {

    init {
        remote = SportRemote(activityInit)
        camera = MavicAir2SCamera(activityInit)

        productName = Model.DJI_AIR_2S.displayName


        // FLIGHT CONTROLLER STUFF
        flightController?.remove(missionExecutioner)
        flyZoneHandler?.remove(missionExecutioner)
        missionExecutioner = VirtualStickMissionExecutioner()
        missionUploader = MMEDefaultMissionUploader()
        // The casts fail with ClassCastException unless the new executioner implements both
        // observer interfaces. A null handler makes its call a no-op.
        flightController?.add(missionExecutioner as MMEFlightControllerObserver)
        flyZoneHandler?.add(missionExecutioner as MMEFlyZoneHandlerObserver)

        requiresVirtualControl = true
        flightController?.isVirtual = true

        requiresDroneCompanyLogin = true
    }
}
