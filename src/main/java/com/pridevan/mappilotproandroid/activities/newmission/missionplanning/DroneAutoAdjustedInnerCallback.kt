/*
 * Parameterless callback whose invoke does nothing and holds no state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object DroneAutoAdjustedInnerCallback: () -> Unit {
    override fun invoke() {
        // No op
    }
}
