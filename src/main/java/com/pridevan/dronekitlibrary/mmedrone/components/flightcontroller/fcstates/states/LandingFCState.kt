/*
 * Landing state: it stays put while the aircraft is flying and goes to landed on the first update
 * that reports not flying.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState

class LandingFCState(flightControllerInit: MMEFlightController): CommonFCState(flightControllerInit) {
    init{
        // Overrides the default name inherited from CommonFCState.
        name = "Landing state"
    }
    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState){
        super.fcUpdatedWithState(stateInit)
        // Once the aircraft is done landing, go to the landed state.
        if (!stateInit.isFlying){
            // The same update that triggered the swap is passed to the landed state's entry hook,
            // so isLanded is set right away.
            flightController.fcState = LandedFCState(flightController)
            flightController.fcState?.transitionWithState(stateInit)
        }
    }
    override fun transitionWithState(stateInit:MMEFlightControllerState) {
        flightController.observers.forEach{
            it.flightControllerMessage("Trans LandingFCState")
        }
    }
}
