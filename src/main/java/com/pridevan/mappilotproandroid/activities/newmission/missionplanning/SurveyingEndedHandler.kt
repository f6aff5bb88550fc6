/*
 * Provides a no-argument handler object whose invoke does nothing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object SurveyingEndedHandler : () -> Unit{
    override fun invoke() {}

}
