/*
 * Return-to-home state. It waits for the flight mode to change to landing or to anything other
 * than go-home, then hands control on.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode

class GoHomeFCState(flightControllerInit: MMEFlightController): CommonFCState(flightControllerInit) {
    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState) {
        // Bookkeeping runs before any state swap, so the update is recorded once, by the outgoing
        // state.
        super.fcUpdatedWithState(stateInit)

        // If it's landing go to next state
        if (stateInit.flightMode == MMEFlightMode.LANDING) {
            // The controller points at the new state before its entry hook runs.
            flightController.fcState = LandingFCState(flightController)
            flightController.fcState?.transitionWithState(stateInit)
        }

        // If its back in manual mode then go into the manual state.
        else if (stateInit.flightMode != MMEFlightMode.GO_HOME) {
            flightController.fcState = ManualFCState(flightController)
            flightController.fcState?.transitionWithState(stateInit)
        }
    }

    override fun transitionWithState(stateInit:MMEFlightControllerState) {
        flightController.observers.forEach{
            it.flightControllerMessage("Trans GoHomeFCState")
        }
        // CommonFCState does not override this, so the call reaches the empty interface default.
        super.transitionWithState(stateInit)
    }
}
