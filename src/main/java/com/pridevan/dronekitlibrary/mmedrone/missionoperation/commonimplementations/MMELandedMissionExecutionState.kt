/*
 * Reports a touchdown and then hands control to the neutral state. Transition notifies observers,
 * passing whether the red dot was reached, and then goes to neutral. Any later flight controller
 * update or new target index also goes straight to neutral.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner

class MMELandedMissionExecutionState(executionerInit: MMEMissionExecutioner): MMEMissionExecutionState {

    override var executioner = executionerInit
    override var prevFlightMode: MMEFlightMode = MMEFlightMode.LANDING
    override var prevFlightModeB: MMEFlightMode = MMEFlightMode.LANDING

    init {
        // Both flags are cleared so that neither going-home nor surveying carries over past the
        // landing.
        executioner.isOnTheWayHome = false
        executioner.isSurveying = false
    }

    override fun transition() {
        for (o in executioner.observers) {
            o.missionExecutionUpdate("transitioned to landed")
        }

        //alert
        for (o in executioner.observers) {
            o.missionUpdateLanded(executioner.redDotReached)
        }

        // Neutral is entered right after the alerts, so this state normally lasts only as long as
        // transition.
        executioner.goToNeutralState(false)
    }

    override fun updateFromFC(state: MMEFlightControllerState) {
        executioner.goToNeutralState(false)
    }

    override fun updateWithNewTargetIndex(targetIndexInit: Int) {
        // a new target index does not restart the mission from the landed state
        executioner.goToNeutralState(false)
    }


}
