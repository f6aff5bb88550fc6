/*
 * Callback that tells the planner's drone mission executioner to continue with adjusted speed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

class ContinueWithAdjustedSpeedOn(
    private val planner: MissionPlanner
): () -> Unit {
    override fun invoke() {
        planner.activity.drone.missionExecutioner.continueWithAdjustedSpeed(true)
    }
}
