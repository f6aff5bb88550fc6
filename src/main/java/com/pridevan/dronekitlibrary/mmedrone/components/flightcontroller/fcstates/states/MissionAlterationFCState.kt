/*
 * Handles flight controller updates after the pilot has taken a mission out of programmed flight,
 * and picks the next state from each update. Each call to fcUpdatedWithState first runs the common
 * handling. It then swaps flightController.fcState for a landed, go-home, landing or mission
 * state, based on isFlying and flightMode. Finally it shifts the current mode into a two-step
 * history, which gates the return to a mission.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode

//MissionAlterationFCState exists as an mmedrone ran mission that the pilot has altered flight mode from MMEFlightMode.PROGRAMMED_FLIGHT to MMEFlightMode.MANUAL_FLIGHT
class MissionAlterationFCState(flightControllerInit: MMEFlightController) : CommonFCState(flightControllerInit){

    /**
     * Mode from the previous update; prevFlightModeB holds the one before it. Both start as
     * NEUTRAL, so a PROGRAMMED_FLIGHT on the very first update already passes the check below.
     */
    var prevFlightMode: MMEFlightMode = MMEFlightMode.NEUTRAL
    var prevFlightModeB: MMEFlightMode = MMEFlightMode.NEUTRAL

    init {
        name = "Mission Alteration State"
    }

    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState) {
        super.fcUpdatedWithState( stateInit)

        Log.d("TESTINGFLIGHTMODES", "FlightController: MissionAlterationFCState state = " + stateInit!!.flightMode)
        //make decisions based on latest flight state
        if(!stateInit.isFlying){
            val state = LandedFCState(flightController)
            flightController.fcState = state
            state.transitionWithState(stateInit)
        }else{

            if(stateInit.flightMode== MMEFlightMode.GO_HOME){
                Log.d("TESTINGFLIGHTMODES", "FlightController: MissionAlterationFCState transition to Go home ${stateInit.flightMode}")
                flightController.fcState = GoHomeFCState(flightController)
                flightController.fcState?.transitionWithState(stateInit)
            }else if(stateInit.flightMode== MMEFlightMode.LANDING){
                val state = LandingFCState(flightController)
                flightController.fcState = state
                state.transitionWithState(stateInit)
            }else if(stateInit.flightMode==MMEFlightMode.PROGRAMMED_FLIGHT){
                // Re-enters the mission only on a fresh switch. For updates MANUAL, MANUAL,
                // PROGRAMMED_FLIGHT, neither history slot holds PROGRAMMED_FLIGHT, so the state
                // changes. A PROGRAMMED_FLIGHT seen in either of the last two updates blocks the
                // switch. Unlike the other branches, no transitionWithState call follows here.
                if(prevFlightMode!=MMEFlightMode.PROGRAMMED_FLIGHT &&
                        prevFlightModeB!=MMEFlightMode.PROGRAMMED_FLIGHT &&
                        !flightController.isVirtual){//mmedrone is in mission mode, and mmedrone wasn't previously in mission mode therefore transition to mission state

                    Log.d("TESTINGFLIGHTMODES", "FlightController: MissionAlterationFCState transition to MissionFCState based on flight state: flight is Programmed flight ${stateInit.flightMode}")

                    flightController.fcState = MissionFCState(flightController)
                }
            }
        }
        // update flight states before new state updated
        prevFlightModeB = prevFlightMode
        prevFlightMode = stateInit.flightMode

    }
}
