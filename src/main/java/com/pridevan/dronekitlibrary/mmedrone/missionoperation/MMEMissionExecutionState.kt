/*
 * Contract for one state of a mission execution state machine: each state holds its executioner
 * and previous flight modes, reacts to flight-controller updates, and moves on through transition.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode

interface MMEMissionExecutionState {


    var executioner: MMEMissionExecutioner
    var prevFlightMode: MMEFlightMode
    var prevFlightModeB: MMEFlightMode

    fun transition()
    fun updateFromFC(state: MMEFlightControllerState)
    /** Does nothing by default. */
    open fun updateWithNewTargetIndex(targetIndexInit: Int) {}
}
