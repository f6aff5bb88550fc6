/*
 * Handles the result of an increased-altitude search by recomputing the survey speed from the
 * returned altitude and the fixed along-track value, then passing an InterpendentVariableChange to
 * completionHandler. Its Ref fields are the same objects IncreasedAltitudeResolver holds, so flags
 * set there carry through here.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.SurveyParameters
import kotlin.jvm.internal.Ref

// Receives the increased altitude found for a fixed along-track value and reports the resulting change.
class IncreasedAltitudeCallback(
    private val unresolvable: Ref.BooleanRef,
    private val proposedSurveySpeed: Ref.DoubleRef,
    private val newAlongVal: Int,
    private val planner: MissionPlanner,
    private val completionHandler: (MissionPlanner.InterpendentVariableChange) -> Unit,
    private val changeToInput: Ref.BooleanRef
) : (Double, Boolean?) -> Unit {
    override fun invoke(altitude: Double, isValid: Boolean?) {
        // Only an explicit false sets the flag; null or true leave it as it was, so an earlier
        // true is never cleared.
        if (isValid == false)
            unresolvable.element = true

        proposedSurveySpeed.element = SurveyParameters.getSurveySpeed(
            altitude,
            newAlongVal, planner.activity.drone.camera
        )
        val resolvers = MissionPlanner.InterpendentVariableChange(
            unresolvable.element,
            changeToInput.element, proposedSurveySpeed.element,
            altitude, newAlongVal, true, true, false
        )
        completionHandler.invoke(resolvers)
    }

}
