package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode

class ManualFCState(flightControllerInit: MMEFlightController): CommonFCState(flightControllerInit) {
    init{
        name = "ManualFlightState"
    }
    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState){
        super.fcUpdatedWithState(stateInit)
        // In manual mode you can start a Go home procedure. If you do then just go into the GoHomeFCState.
        if (stateInit.flightMode == MMEFlightMode.GO_HOME) {
            flightController.fcState = GoHomeFCState(flightController)
            flightController.fcState?.transitionWithState(stateInit)
        }

        // Once the aircraft is no longer flying, go to the landed state.
        if (!stateInit.isFlying) {
            flightController.fcState = LandedFCState(flightController)
            flightController.fcState?.transitionWithState(stateInit)
        }
    }
    override fun transitionWithState(stateInit:MMEFlightControllerState) {
        flightController.observers.forEach{
            it.flightControllerMessage("Trans ManualFCState")
        }
    }
}
