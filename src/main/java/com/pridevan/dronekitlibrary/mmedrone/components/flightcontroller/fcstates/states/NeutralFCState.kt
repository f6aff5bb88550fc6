/*
 * Idle state that waits for the aircraft to start flying. Every update clears the controller's
 * take-off elevation and its set flag, so the next take-off measures it afresh. The first update
 * that reports isFlying hands control to TakeOffFCState.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState

class NeutralFCState(flightControllerInit: MMEFlightController) : CommonFCState(flightControllerInit) {

    init {
        name = "Neutral State"
    }

    override fun fcUpdatedWithState(state:MMEFlightControllerState) {
        super.fcUpdatedWithState( state)

        flightController.takeOffElev = 0.0
        flightController.takeOffElevSet = false

        if (state!!.isFlying) {
            flightController.fcState = TakeOffFCState(flightController)
            flightController.fcState?.transitionWithState(state)
        }
    }
}
