/*
 * Logs a Crashlytics breadcrumb, detaches the drone handler's delegates, and marks the flight
 * panel ready for upload. It then restarts the startup state machine as the last step.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class MissionUpdateLandedAction3 (private val missionPlanner: MissionPlanner) : () -> Unit {
    override fun invoke() {
        Firebase.crashlytics.log("missionUpdateLanded onBatteryChanged")
        // If droneHandler is null, the safe call skips this step and the rest still runs.
        missionPlanner.activity.droneHandler?.disassembleDelegates(false)
        Log.d("TESTINGFLIGHTPATH", "restart startupstatemachine")
        missionPlanner.activity.flightControlPanel.infoView.readyForUpload()
        missionPlanner.activity.startUpStateMachine.restart()
  }
}
