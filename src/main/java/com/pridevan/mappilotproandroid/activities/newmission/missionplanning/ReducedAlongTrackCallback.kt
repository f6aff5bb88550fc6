/*
 * Handles the result of a reduced along-track search by recomputing the survey speed from the
 * fixed altitude and the returned along-track value, then passing an InterpendentVariableChange to
 * completionHandler. The Ref fields are the same objects ReducedAlongTrackResolver holds, so its
 * changeToInput flag carries through here.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.SurveyParameters
import kotlin.jvm.internal.Ref

// Receives the reduced along-track value found for a fixed altitude and reports the resulting change.
class ReducedAlongTrackCallback(
    private val unresolvable: Ref.BooleanRef,
    private val proposedSurveySpeed: Ref.DoubleRef,
    private val newAltitudeVal: Double,
    private val planner: MissionPlanner,
    private val completionHandler: (MissionPlanner.InterpendentVariableChange) -> Unit,
    private val changeToInput: Ref.BooleanRef
) : (Int, Boolean?) -> Unit {
    override fun invoke(alongTrack: Int, isValid: Boolean?) {
        // Only an explicit false marks the change unresolvable; null or true leave the shared flag
        // untouched, so an earlier true stays set.
        if (isValid == false) {
            unresolvable.element = true
        }
        proposedSurveySpeed.element = SurveyParameters.getSurveySpeed(
            newAltitudeVal,
            alongTrack, planner.activity.drone.camera
        )
        val resolvers =
            MissionPlanner.InterpendentVariableChange(
                unresolvable.element,
                changeToInput.element, proposedSurveySpeed.element,
                newAltitudeVal, alongTrack, true, true, false
            )
        completionHandler.invoke(resolvers)
    }

}
