/*
 * Contract for flight-controller states: each one holds its controller and reacts to entry, to
 * advancing and to state updates, and every hook defaults to doing nothing.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState

interface FCState {
    var name: String
    var flightController: MMEFlightController

    fun transitionWithState(stateInit: MMEFlightControllerState) {}
    fun goToNextState() {}
    fun fcUpdatedWithState(stateInit:MMEFlightControllerState){}
}
