/*
 * Checks a proposed along-track value and reports the survey change it leads to. If the value is
 * reported invalid, it marks the input as changed and asks SurveyParameters.findIncreasedAltitude
 * for an altitude up to maxAltitude, passing its shared Ref state to an IncreasedAltitudeCallback
 * that finishes the job. Otherwise it computes the survey speed at altitudeInit and reports
 * directly.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.SurveyParameters
import kotlin.jvm.internal.Ref

// If the new along-track value is invalid, falls back to searching for an increased altitude.
class IncreasedAltitudeResolver(
    private val changeToInput: Ref.BooleanRef,
    private val altitudeInit: Double,
    private val maxAltitude: Double,
    private val planner: MissionPlanner,
    private val proposedSurveySpeed: Ref.DoubleRef,
    private val completionHandler: (MissionPlanner.InterpendentVariableChange) -> Unit,
    private val unresolvable: Ref.BooleanRef
) : (Int, Boolean?) -> Unit {

    override operator fun invoke(alongTrack: Int, isValid: Boolean?) {
        // Null and true both take the direct path below; only false starts the altitude search.
        if (isValid == false) {
            changeToInput.element = true
            // On this path completionHandler is invoked only by the callback, not by this method.
            SurveyParameters.findIncreasedAltitude(
                altitudeInit,
                alongTrack.toDouble(),
                maxAltitude,
                planner.activity.drone,
                IncreasedAltitudeCallback(
                    unresolvable = unresolvable,
                    proposedSurveySpeed = proposedSurveySpeed,
                    newAlongVal = alongTrack,
                    planner = planner,
                    completionHandler = completionHandler,
                    changeToInput = changeToInput
                )
            )
        } else {
            proposedSurveySpeed.element = SurveyParameters.getSurveySpeed(
                altitudeInit,
                alongTrack,
                planner.activity.drone.camera
            )
            // The trailing flags are true, false, false here, while the callback on the search
            // path passes true, true, false.
            val resolvers = MissionPlanner.InterpendentVariableChange(
                unresolvable.element,
                changeToInput.element, proposedSurveySpeed.element,
                altitudeInit, alongTrack, true, false, false
            )
            completionHandler.invoke(resolvers)
        }

    }

}
