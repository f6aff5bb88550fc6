/*
 * Monitors a mission the drone is flying on its own, forwards its location to observers and
 * decides when to leave mission flight. Each fcUpdatedWithState call runs the common handling and
 * reports the controller location every tenth update. It then moves to a landed, go-home, landing
 * or manual state based on isFlying and flightMode, and records the mode in a two-step history.
 * While the controller has not marked the take-off elevation as set, each update also tries to
 * find it.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import android.util.Log

import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode

//MissionFCState exists as a state monitoring a mmedrone ran mission
class MissionFCState(flightControllerInit: MMEFlightController) : CommonFCState(flightControllerInit) {

    var prevFlightMode: MMEFlightMode = MMEFlightMode.NEUTRAL
    var prevFlightModeB: MMEFlightMode = MMEFlightMode.NEUTRAL

    /**
     * Counts updates between location reports; it starts at 0, so the very first update reports.
     */
    private var activeFlightUpdateLocationCounter:Int
    init {
        name = "mission flight state"
        activeFlightUpdateLocationCounter = 0
    }

    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState) {
        super.fcUpdatedWithState( stateInit)

        // Reports when the count is a multiple of 10. After a report the count is reset to 0 and
        // then incremented to 1, so it reaches 10 again after ten more updates and reports come
        // every tenth update. An invalid location skips the report without a reset, but the count
        // keeps rising, so the next check still comes ten updates later; a null acLocation skips
        // it the same way.
        if(activeFlightUpdateLocationCounter %10==0){
            flightController.state?.acLocation?.let {
                if(it.isValid){
                    for(observer in flightController.observers){
                        observer.flightControllerActiveFlightLoc(it)
                    }
                    activeFlightUpdateLocationCounter =0
                }else{
                    Log.d("TESTINGFLIGHTMODES", "MissionFCState updateWithSTate after %10 loc is INVALIDDDDDDD")
                }
            }
        }
        activeFlightUpdateLocationCounter++

        if(!stateInit.isFlying){
            val state = LandedFCState(flightController)
            flightController.fcState = state
            state.transitionWithState(stateInit)
        }else{
            if(stateInit.flightMode==MMEFlightMode.GO_HOME){
                Log.d("TESTINGALTERATION", "MissionFCState: MissionState transition to Go home ${stateInit.flightMode}")
                flightController.fcState = GoHomeFCState(flightController)
                flightController.fcState?.transitionWithState(stateInit)
            }else if(stateInit.flightMode== MMEFlightMode.LANDING){
                val state = LandingFCState(flightController)
                flightController.fcState = state
                state.transitionWithState(stateInit)
            }else if(stateInit.flightMode == MMEFlightMode.MANUAL_FLIGHT &&
                    prevFlightMode == MMEFlightMode.MANUAL_FLIGHT &&
                    prevFlightModeB ==MMEFlightMode.MANUAL_FLIGHT &&
                    !flightController.isVirtual ){//mmedrone has been in manual mode for three updates therefore transition to manual flight state
                // Reached only when manual flight is seen in this update and in both earlier ones,
                // and the controller is not virtual. Because the history starts at NEUTRAL, this
                // state needs at least three updates before it can switch.
                Log.d("TESTINGALTERATION", "MissionFCState: MissionState transition to Manual flight based on flight state: flight is no longer Programmed flight ${stateInit.flightMode}")

                flightController.fcState = ManualFCState(flightController)
                flightController.fcState?.transitionWithState(stateInit)
            }
        }
        // update flight states before new state updated
        prevFlightModeB = prevFlightMode
        prevFlightMode = stateInit.flightMode

        if(!flightController.takeOffElevSet){
            findTakeOffElev(stateInit)
        }
    }

    /**
     * Only sends a message to observers. The take-off elevation is left to the check at the end of
     * each update.
     */
    override fun transitionWithState(stateInit: MMEFlightControllerState) {
        //send message to subscribers whenever we have a state transition
        for(observer in flightController.observers){
            observer.flightControllerMessage("Trans MissionFCState")
        }
    }

}//end MissionFCState
