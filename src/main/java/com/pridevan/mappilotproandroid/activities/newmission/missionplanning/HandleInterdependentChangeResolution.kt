/*
 * Applies a resolved set of interdependent survey values (along-track overlap, altitude, speed) to
 * the mission, as a function object that callers hand over as a
 * (MissionPlanner.InterpendentVariableChange) -> Unit. invoke first animates the info-view button
 * of any value the resolution changed that the user was not editing. It then either shows an alert
 * and stops, or writes the proposed values into missionPlanner.mission. After writing, it
 * recomputes the derived spacing, timing and ground-resolution values from the new values and
 * saves overlap and altitude to user defaults. It redraws the layout only when shouldUpdate is
 * true.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.R

/**
 * tryingToSetAltitude names the value the user edited, so only the other value's button is
 * animated; shouldUpdate gates the final updateLayout call so a caller can defer the redraw.
 */
class HandleInterdependentChangeResolution (private val tryingToSetAltitude : Boolean, private val missionPlanner: MissionPlanner, private val shouldUpdate : Boolean ) : (MissionPlanner.InterpendentVariableChange) -> Unit {
    override fun invoke(resolution: MissionPlanner.InterpendentVariableChange) {

        // The two checks are exclusive on tryingToSetAltitude, so at most one button animates per
        // call.
        if (tryingToSetAltitude && resolution.changedOverlap)
            missionPlanner.activity.optionsMenuPanel.infoView.animateOverlapButton()

        if (!tryingToSetAltitude && resolution.changedAltitude)
            missionPlanner.activity.optionsMenuPanel.infoView.animateAltitudeButton()

        // Either flag returns before any mission field is written, so the mission keeps its
        // previous values. Both cases show the same title and message. When both flags are set,
        // the unresolvable callback is the one used.
        if (resolution.unresolvable || resolution.changeToInput){
            val message = MMEAlertMessagePackage(missionPlanner.activity)
            message.title = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_title)
            message.message = missionPlanner.activity.resources.getString(R.string.mission_planner_aircraft_cant_fly_slow_enough_alert_message)

            message.addOKButton(if (resolution.unresolvable) InterdependentChangeFirstCallback else InterdependentChangeSecondCallback)
            missionPlanner.activity.messageManager.present(message, true)
            return
        }

        // Apply changes
        missionPlanner.mission.alongTrackOverlap = resolution.proposedAlongTrack
        missionPlanner.mission.surveyAltitude = resolution.proposedAltitude
        Log.d("TESTINGALTITUDE","Chandle other interdeptnet change  = ${missionPlanner.mission.surveyAltitude}")
          missionPlanner.mission.surveySpeed = resolution.proposedSeed

          missionPlanner.setSurveySpeed(missionPlanner.mission.surveySpeed, false)
          missionPlanner.activity.mmeUserDefaults.setIntegerValue(missionPlanner.mission.alongTrackOverlap, "alongTrackOverlapSetting")
          missionPlanner.activity.optionsMenuPanel.overlapSatelliteView.systemChangedValue(missionPlanner.mission.alongTrackOverlap, missionPlanner.mission.acrossTrackOverlap)
          // Distance per image depends on altitude and along-track overlap, while pass-to-pass
          // depends on altitude and across-track overlap; both also use the drone's camera.
          missionPlanner.mission.distancePerImage = SurveyParameters.getDistancePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.activity.drone.camera)
          missionPlanner.mission.passToPass = SurveyParameters.getPassToPassDistance(missionPlanner.mission.surveyAltitude, missionPlanner.mission.acrossTrackOverlap, missionPlanner.activity.drone.camera)
          Log.d("TESTING", "PostPFState: mission planner overlap setter: surveyaltitude: ${missionPlanner.mission.surveyAltitude}")
          Log.d("TESTING", "PostPFState: mission planner overlap setter: alongtrack: ${missionPlanner.mission.alongTrackOverlap}")
          Log.d("TESTING", "PostPFState: mission planner overlap setter: distance per image: ${missionPlanner.mission.distancePerImage}")
          // toInt truncates, so a time per image of 2.9 becomes an imaging interval of 2.
          missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.mission.surveySpeed, missionPlanner.activity.drone.camera).toInt()

        Log.d("TESTINGALTITUDE","CHECKING: set altitude ->: surveyAltitude = ${missionPlanner.mission.surveyAltitude}")

        // The altitude is saved as an Int, so 45.7 is stored as 45 under defaultAltitude while the
        // mission keeps 45.7.
        missionPlanner.activity.mmeUserDefaults.setIntegerValue(missionPlanner.mission.surveyAltitude.toInt(), "defaultAltitude")
            // Ground resolution uses the height above target ground, so an altitude of 100 with an
            // offset of 20 is computed for 80.
            missionPlanner.groundResolutionCmPx = SurveyParameters.getGroundResolution(missionPlanner.mission.surveyAltitude - missionPlanner.mission.targetGroundLevelOffset, missionPlanner.activity.drone.camera)
            missionPlanner.activity.optionsMenuPanel.altitudeSatelliteView.systemChangedValue(missionPlanner.mission.surveyAltitude)
            // The current offset is passed back through setGroundOffset so it runs with the new
            // altitude already in place.
            missionPlanner.setGroundOffset(missionPlanner.mission.targetGroundLevelOffset, false)
            // These values are computed again after setGroundOffset, so they are the ones left on
            // the mission.
            missionPlanner.mission.distancePerImage = SurveyParameters.getDistancePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.activity.drone.camera)
            missionPlanner.mission.passToPass = SurveyParameters.getPassToPassDistance(missionPlanner.mission.surveyAltitude, missionPlanner.mission.acrossTrackOverlap, missionPlanner.activity.drone.camera)
            Log.d("TESTING", "PostPFState: mission planner setaltitude: surveyaltitude: ${missionPlanner.mission.surveyAltitude}")
            Log.d("TESTING", "PostPFState: mission planner setaltitude: alongtrack: ${missionPlanner.mission.alongTrackOverlap}")
            Log.d("TESTING", "PostPFState: mission planner setaltitude: distance per image: ${missionPlanner.mission.distancePerImage}")
            missionPlanner.mission.imagingInterval = SurveyParameters.getTimePerImage(missionPlanner.mission.surveyAltitude, missionPlanner.mission.alongTrackOverlap, missionPlanner.mission.surveySpeed, missionPlanner.activity.drone.camera).toInt()
            missionPlanner.activity.mmeUserDefaults.setIntegerValue(missionPlanner.mission.surveyAltitude.toInt(), "defaultAltitude")

          // This runs last so the layout is built from the fully updated mission.
          if (shouldUpdate) missionPlanner.updateLayout()
  }
}
