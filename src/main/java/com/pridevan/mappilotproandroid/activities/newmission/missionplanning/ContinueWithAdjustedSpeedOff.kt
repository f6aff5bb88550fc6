/*
 * Callback that tells the planner's drone mission executioner to continue without adjusted speed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

class ContinueWithAdjustedSpeedOff(
    private val planner: MissionPlanner
): () -> Unit {
    override fun invoke() {
        planner.activity.drone.missionExecutioner.continueWithAdjustedSpeed(false)
    }
}
