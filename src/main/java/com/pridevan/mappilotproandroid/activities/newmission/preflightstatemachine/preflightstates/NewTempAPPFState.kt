/*
 * Lets the user accept or discard a temporary abandonment point, then continues to BatteryPFState
 * in every case. When missionPlanner holds a valid newTempAbandonmentPoint, an alert offers both
 * choices. Each choice sets the mission's previousFlightSurveyCornerTargetIndex and updates the
 * map annotations before calling goToNextState. Without a valid point, the state passes straight
 * through.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class NewTempAPPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    override fun go() {

        // A null point makes the safe call yield null, which is not equal to true, so it is
        // treated like an invalid point.
        if (activity.missionPlanner.newTempAbandonmentPoint?.isValid == true) {
            val mmeamp = MMEAlertMessagePackage(activity)
            mmeamp.title = activity.resources.getString(R.string.newtempappfstate_alert_title)
            mmeamp.message = activity.resources.getString(R.string.newtempappfstate_alert_message)


            mmeamp.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)) {



                // Declining restores the index saved in the active mission plan, or 0 when there
                // is no plan. It then clears the temporary point and removes the selected
                // abandonment point annotations.
                activity.missionPlanner.activeMissionPlan?.let {
                    activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex = it.savedSurveyCornerTargetIndex
                } ?: run {
                    activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex = 0
                }

                activity.missionPlanner.newTempAbandonmentPoint = null
                activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()


                goToNextState()
            }
            mmeamp.addCustomButton(activity.resources.getString(R.string.yesButtonTitle)) {
                activity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
                // The !! assertions require newTempAbandonmentPoint to still be set when the
                // button is tapped. Accepting makes that point the flight path's abandoned
                // location and resumes from newTempAPIndex.
                activity.mmeMapView.annotationPresenter.addAbandonmentPointAnnotation(activity.missionPlanner.newTempAbandonmentPoint!!)
                activity.missionPlanner.flightPathAbandonedLoc = activity.missionPlanner.newTempAbandonmentPoint!!
                activity.flightLogger.addNewAppTip("Manual Abandonment Point")
                activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex = activity.missionPlanner.newTempAPIndex
                goToNextState()
            }
            activity.messageManager.present(mmeamp, true)
        } else {
            goToNextState()
        }
    }

    fun goToNextState() {
        machine.state = BatteryPFState(machine, drone, activity)
        machine.state.go()
    }
}
