/*
 * Parameterless callback whose invoke does nothing and holds no state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

object DroneAutoAdjustedOuterCallback: () -> Unit {
    override fun invoke() {
        // No op
    }
}
