/*
 * Applies a resolved set of survey-height values (along-track overlap, altitude, speed) to the
 * mission, as a function object taking a MissionPlanner.InterpendentVariableChange. It follows the
 * same path as the altitude handler: animate the other changed value's button, then either alert
 * and stop, or write the proposed values. After writing, it recomputes the derived values and
 * refreshes the views. It differs from that handler in the overlap-rate and survey-altitude views
 * it updates and the user-default keys it writes.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R

/**
 * tryingToSetSurveyHeight picks which of the two buttons may animate; shouldUpdate decides whether
 * updateLayout runs at the end.
 */
class HandleInterdependentSurveyHeightChangeResolution (private val tryingToSetSurveyHeight : Boolean, private val missionPlanner: MissionPlanner, private val shouldUpdate : Boolean) : (MissionPlanner.InterpendentVariableChange) -> Unit {
    override fun invoke(resolution: MissionPlanner.InterpendentVariableChange) {
        if (tryingToSetSurveyHeight && resolution.changedOverlap)
            missionPlanner.activity.optionsMenuPanel.infoView.animateOverlapRateButton()
        if (!tryingToSetSurveyHeight && resolution.changedAltitude)
            missionPlanner.activity.optionsMenuPanel.infoView.animateSurveyAltitudeButton()
        // Returning here leaves the mission untouched. Both OK callbacks passed below have empty
        // bodies, so dismissing the alert changes nothing further.
        if (resolution.unresolvable || resolution.changeToInput){
            val message = MMEAlertMessagePackage(missionPlanner.activity)
            message.title = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_title)
            message.message = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_message)
            message.addOKButton(if (resolution.unresolvable) HandleInterdependentSurveyHeightUnresolvableAction else HandleInterdependentSurveyHeightChangeToInputAction)
            missionPlanner.activity.messageManager.present(message, true)
            return
        }

        // Apply changes
        missionPlanner.mission.alongTrackOverlap = resolution.proposedAlongTrack
        missionPlanner.mission.surveyAltitude = resolution.proposedAltitude
        Log.d("TESTINGALTITUDE","handle interdependent survey ehgith change= ${missionPlanner.mission.surveyAltitude}")
          missionPlanner.mission.surveySpeed = resolution.proposedSeed
          // The speed is assigned directly and then passed through setSurveySpeed, so the
          // planner's setter sees the new value.
          missionPlanner.setSurveySpeed(missionPlanner.mission.surveySpeed, false)
          // The overlap is stored under alongTrackOverlapRateSetting. The across-track overlap is
          // not part of a resolution and is sent to the view unchanged.
          missionPlanner.activity.mmeUserDefaults.setIntegerValue(missionPlanner.mission.alongTrackOverlap, "alongTrackOverlapRateSetting")
          missionPlanner.activity.optionsMenuPanel.overlapRateSatelliteView.systemChangedValue(missionPlanner.mission.alongTrackOverlap, missionPlanner.mission.acrossTrackOverlap)
          missionPlanner.mission.distancePerImage = SurveyParameters.getDistancePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.activity.drone.camera)
          missionPlanner.mission.passToPass = SurveyParameters.getPassToPassDistance(missionPlanner.mission.surveyAltitude, missionPlanner.mission.acrossTrackOverlap, missionPlanner.activity.drone.camera)
          Log.d("TESTING", "PostPFState: mission planner overlap setter: surveyaltitude: ${missionPlanner.mission.surveyAltitude}")
          Log.d("TESTING", "PostPFState: mission planner overlap setter: alongtrack: ${missionPlanner.mission.alongTrackOverlap}")
          Log.d("TESTING", "PostPFState: mission planner overlap setter: distance per image: ${missionPlanner.mission.distancePerImage}")
          // The time per image is truncated by toInt, so 3.6 gives an imaging interval of 3.
          missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.mission.surveySpeed, missionPlanner.activity.drone.camera).toInt()

        Log.d("TESTINGALTITUDE","CHECKING: set altitude ->: surveyAltitude  = ${missionPlanner.mission.surveyAltitude}")

            // Unlike the altitude handler, this saves the altitude as a Double under
            // samplingSurveyHeightSetting, so no fraction is lost.
            missionPlanner.activity.mmeUserDefaults.setDoubleValue(missionPlanner.mission.surveyAltitude, "samplingSurveyHeightSetting")
            // Resolution is computed for altitude minus targetGroundLevelOffset; for example, 60
            // with an offset of 10 is computed at 50.
            missionPlanner.groundResolutionCmPx = SurveyParameters.getGroundResolution(missionPlanner.mission.surveyAltitude - missionPlanner.mission.targetGroundLevelOffset, missionPlanner.activity.drone.camera)
            missionPlanner.activity.optionsMenuPanel.surveyAltitudeSatelliteView.systemChangedValue(missionPlanner.mission.surveyAltitude)
            // setGroundOffset runs again with the new altitude in place.
            missionPlanner.setGroundOffset(missionPlanner.mission.targetGroundLevelOffset, false)
            // Recomputed after setGroundOffset, so these are the values the mission keeps.
            missionPlanner.mission.distancePerImage = SurveyParameters.getDistancePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.activity.drone.camera)
            missionPlanner.mission.passToPass = SurveyParameters.getPassToPassDistance(missionPlanner.mission.surveyAltitude, missionPlanner.mission.acrossTrackOverlap, missionPlanner.activity.drone.camera)
            Log.d("TESTING", "PostPFState: mission planner setaltitude: surveyaltitude: ${missionPlanner.mission.surveyAltitude}")
            Log.d("TESTING", "PostPFState: mission planner setaltitude: alongtrack: ${missionPlanner.mission.alongTrackOverlap}")
            Log.d("TESTING", "PostPFState: mission planner setaltitude: distance per image: ${missionPlanner.mission.distancePerImage}")
            missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.mission.surveySpeed, missionPlanner.activity.drone.camera).toInt()

            // This runs only after every field is updated, so the layout reflects the final state.
            if (shouldUpdate) missionPlanner.updateLayout()
  }
}
