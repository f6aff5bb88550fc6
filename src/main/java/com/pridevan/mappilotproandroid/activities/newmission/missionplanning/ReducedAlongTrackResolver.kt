/*
 * Checks a proposed altitude and reports the survey change it leads to. If the altitude is
 * reported invalid, it marks the input as changed and asks SurveyParameters.findReducedAlongTrack
 * for an along-track value no lower than minAlong, passing its shared Ref state to a
 * ReducedAlongTrackCallback. Otherwise it computes the survey speed for that altitude with
 * alongTrackInit and reports directly, logging the values under the TESINGDEP tag.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import com.pridevan.dronekitlibrary.SurveyParameters
import kotlin.jvm.internal.Ref

// If the new altitude is invalid, falls back to searching for a reduced along-track value.
class ReducedAlongTrackResolver(
    private val changeToInput: Ref.BooleanRef,
    private val alongTrackInit: Int,
    private val minAlong: Double,
    private val planner: MissionPlanner,
    private val proposedSurveySpeed: Ref.DoubleRef,
    private val completionHandler: (MissionPlanner.InterpendentVariableChange) -> Unit,
    private val unresolvable: Ref.BooleanRef
) : (Double, Boolean?) -> Unit {
    override fun invoke(altitude: Double, isValid: Boolean?) {
        // Only false starts the search; null is treated the same as true.
        if (isValid == false) {
            Log.d("TESINGDEP", "new altitude = " + altitude + " INVALID")
            changeToInput.element = true
            // The along-track search starts from alongTrackInit converted to Double, and
            // completionHandler is invoked only by the callback on this path.
            SurveyParameters.findReducedAlongTrack(
                alongTrackInit.toDouble(),
                altitude,
                minAlong,
                planner.activity.drone,
                ReducedAlongTrackCallback(
                    unresolvable = unresolvable,
                    proposedSurveySpeed = proposedSurveySpeed,
                    newAltitudeVal = altitude,
                    planner = planner,
                    completionHandler = completionHandler,
                    changeToInput = changeToInput
                )
            )
        } else {
            proposedSurveySpeed.element = SurveyParameters.getSurveySpeed(
                altitude,
                alongTrackInit,
                planner.activity.drone.camera
            )
            Log.d(
                "TESINGDEP",
                "new altitude = " + altitude + ", proposedSurveySPeed = " + proposedSurveySpeed.element
            )
            // The trailing flags are false, true, false here, while the callback on the search
            // path passes true, true, false.
            val resolvers = MissionPlanner.InterpendentVariableChange(
                unresolvable.element,
                changeToInput.element, proposedSurveySpeed.element,
                altitude, alongTrackInit, false, true, false
            )
            completionHandler.invoke(resolvers)
        }
    }
}
