/*
 * Covers the automatic landing phase. On entry it notifies observers and points the gimbal to
 * nadir. It then waits for a flight controller update showing the aircraft is no longer flying,
 * which moves the executioner to landed.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMELandingMissionExecutionState(executionerInit: MMEMissionExecutioner): MMEMissionExecutionState {

    override var executioner = executionerInit
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.LANDING
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.LANDING

    init{
        executioner.isSurveying = false
    }

    override fun transition() {
        for (o in executioner.observers) {
            o.missionExecutionUpdate("transitioned to landing")
        }
        // reset gimbal
        executioner.drone?.gimbal?.setNadir({

        })

        for (o in executioner.observers) {
            o.missionUpdateAutoLanding()
        }
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        // While still airborne, every flight mode, go home included, leaves this state in place.
        if(!state.isFlying) {
            executioner.goToLandedState(true)
        }
    }


}
