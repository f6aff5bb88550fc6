/*
 * Short state after touchdown: entry marks the aircraft landed, and the next update does the
 * bookkeeping and then moves to neutral.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState

class LandedFCState(flightControllerInit: MMEFlightController): CommonFCState(flightControllerInit) {
    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState) {
        super.fcUpdatedWithState(stateInit)
        // Once landed, we go to the NeutralFCState.
        goToNextState()
    }

    override fun goToNextState() {
        // Unlike other swaps, no entry hook is called on the neutral state.
        flightController.fcState = NeutralFCState(flightController)
    }

    override fun transitionWithState(stateInit:MMEFlightControllerState) {
        // This only holds until the next update sets isLanded from isFlying again.
        flightController.isLanded = true
        flightController.observers.forEach{
            it.flightControllerMessage("Trans LandedFCState")
        }
    }
}
