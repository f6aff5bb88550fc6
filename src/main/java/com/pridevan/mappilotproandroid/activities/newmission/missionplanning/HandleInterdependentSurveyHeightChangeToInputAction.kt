/*
 * A shared no-argument callback whose invoke performs no action when called.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object HandleInterdependentSurveyHeightChangeToInputAction : () -> Unit {
    override fun invoke() {

    }
}
