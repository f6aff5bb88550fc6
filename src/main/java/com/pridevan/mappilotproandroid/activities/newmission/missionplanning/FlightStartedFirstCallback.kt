/*
 * Parameterless callback; invoking it has no effect and keeps no state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object FlightStartedFirstCallback: () -> Unit {
    override fun invoke() {
        // No op
    }
}
