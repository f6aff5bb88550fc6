/*
 * A shared no-argument callback whose invoke performs no action when called.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object HandleInterdependentSurveyHeightUnresolvableAction : () -> Unit {
    override fun invoke() {

    }
}
