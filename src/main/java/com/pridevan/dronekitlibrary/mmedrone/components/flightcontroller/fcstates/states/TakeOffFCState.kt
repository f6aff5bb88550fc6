/*
 * Tracks the aircraft from take-off until it settles into programmed flight. Entering through
 * transitionWithState stamps the take-off time and tries to find the take-off elevation. Each
 * later update repeats that attempt while takeOffElevSet is false, and moves to MissionFCState
 * after three consecutive PROGRAMMED_FLIGHT updates.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode

import java.util.Date

class TakeOffFCState(flightControllerInit: MMEFlightController) : CommonFCState(flightControllerInit) {

    var prevFlightMode: MMEFlightMode = MMEFlightMode.NEUTRAL
    var prevFlightModeB: MMEFlightMode = MMEFlightMode.NEUTRAL

    init {
        name = "Take off state"
    }

    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState) {
        super.fcUpdatedWithState( stateInit)

        // Needs the current mode and both earlier modes to be PROGRAMMED_FLIGHT. Since the history
        // starts as NEUTRAL, the third update in this state is the earliest possible switch.
        if(stateInit!!.flightMode==MMEFlightMode.PROGRAMMED_FLIGHT &&
                prevFlightMode == MMEFlightMode.PROGRAMMED_FLIGHT &&
                prevFlightModeB ==MMEFlightMode.PROGRAMMED_FLIGHT){//mmedrone ready to mission
            Log.d("TESTINGALTERATION", "TAKEOFF FCState: transition to mission fc state ")
            flightController.fcState = MissionFCState(flightController)
            flightController.fcState?.transitionWithState(stateInit)
        }
        // update flight states before new state updated
        prevFlightModeB = prevFlightMode
        prevFlightMode = stateInit.flightMode

        //check if we should establish takeoff elevation
        if(!flightController.takeOffElevSet){
            findTakeOffElev(stateInit)
        }
    }

    /**
     * Returns to NeutralFCState without calling transitionWithState.
     */
    override fun goToNextState(){
        flightController.fcState = NeutralFCState(flightController)
    }
    override fun transitionWithState(stateInit: MMEFlightControllerState) {

        Log.d("TESTINGFLIGHTMODES", "FlightController: transition to take off state ")

        flightController.takeOffDate = Date()
        //determine take off elevation during transition into Take Off
        findTakeOffElev(stateInit)
    }
}
