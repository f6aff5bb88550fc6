/*
 * Runs the pre-flight step that reads the aircraft's return-to-home height and, when it differs
 * from the mission's expected value, asks the user whether to keep it or override it. go() moves
 * straight on when exporting or flying terrain-adjusted. For micro missions after the first it
 * only logs the current height. Otherwise a successful read goes to foundGoHomeHeight, whose
 * dialog buttons lead to goToNeutralState, goToNextState or adjustRTHTo. A single returned flag,
 * shared by both read branches and never reset, lets only the first getGoHomeHeight callback act.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import java.util.Locale

class GoHomeHeightCheckPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    /**
     * Set by the first getGoHomeHeight callback so a repeated callback cannot show a second dialog
     * or advance the machine twice.
     */
    private var returned = false

    override fun go() {

        // While the drone is exporting, this whole check is skipped.
        if(drone.exportingDrone){
            this.goToNextState()
            return
        }

        Log.d("TESTING", "GoHomeHeightCheckPFState: Go   --- " + this)

        // if we're terrain adjusted then this check is irrelevant
        if(activity.terrainManager.state == TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED){

            Log.d("TESTING", "go home height check go doesn't occur because we are terrain adjusted")
            this.goToNextState()

        }else{

            // Micro missions with index above zero never prompt: the read error is ignored and the
            // height is only recorded before moving on.
            if(activity.missionPlanner.mission.microMissionIndex > 0){

                drone.flightController?.getGoHomeHeight { goHomeHeightInit, _ ->

                    if(returned){
                        Log.d("TESTINGV5","GoHomeHeightCheckPFState getGoHomeHeight has already returned, doing nothing...")
                    }else{
                        returned = true
                        // The height is logged with one decimal in US locale, e.g. 60.04 is logged
                        // as "flatRTH 60.0".
                        activity.flightLogger.addNewAppTip("flatRTH ${String.format(Locale.US, "%.1f", goHomeHeightInit)}")
                        this.goToNextState()
                    }
                }
            }else{
                drone.flightController?.getGoHomeHeight { goHomeHeightInit, error ->

                    if(returned){
                        Log.d("TESTINGV5","GoHomeHeightCheckPFState getGoHomeHeight has already returned, doing nothing...")
                    }else{
                    returned = true

                        // A read with no error is expected to carry a height, which the non-null
                        // assertion relies on.
                        if(error == null){

                            foundGoHomeHeight(goHomeHeightInit!!)

                        }else{

                            // On a read error the user chooses between cancelling to the neutral
                            // state and continuing without the check; the error is formatted into
                            // the message.
                            val messagePackage = MMEAlertMessagePackage(activity)

                            messagePackage.addCancelButton {
                                goToNeutralState()
                            }
                            messagePackage.addCustomButton(
                                activity.resources.getString(R.string.continueButtonTitle),
                                {
                                    activity.flightLogger.addNewAppTip("flatPrevRTH Error cont")
                                    this.goToNextState()
                                })

                            messagePackage.title = activity.resources.getString(R.string.gohomeheightpfstate_rth_offset_error_title)
                            messagePackage.message = activity.resources.getString(R.string.gohomeheightpfstate_rth_offset_error_message, error)

                            activity.messageManager.present(messagePackage, true)
                        }
                    }
                }
            }
        }
    }

    private fun foundGoHomeHeight(goHomeHeightInit: Double){
        Log.d("TESTING", "GoHomeHeightCheckPFState: found go home height " + goHomeHeightInit + "   --- " + this)

        // The comparison and dialog are posted to the UI thread because they build and present a
        // dialog.
        activity.runOnUiThread {

            // The stored setting is scaled by 10, so a setting of 3 gives an offset of 30.
            val rthOffset = activity.mmeUserDefaults.getIntegerValue("rthOffsetSetting") * 10
            var missionAlt = activity.missionPlanner.mission.surveyAltitude

            // Sampling and spot missions compare against the safe altitude; all other types use
            // the survey altitude.
            if(activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING || activity.missionPlanner.mission.missionType == MMEMissionType.SPOT){
                // these mission types use the safe altitude instead of the survey altitude
                missionAlt = activity.missionPlanner.mission.safeAltitude
            }

            // if the go home height has not changed from what we expect then adjusting it will not make a difference... skip adjusting it
            if(missionAlt.toInt() + rthOffset == goHomeHeightInit.toInt()){
                // Both sides are truncated before comparing, e.g. a survey altitude of 60.7 plus
                // 30 gives 90, and a read height of 90.4 also gives 90, so no prompt appears.
                activity.flightLogger.addNewAppTip("flatPrevRTH ${String.format(Locale.US, "%.1f", goHomeHeightInit)}")
                this.goToNextState()
                return@runOnUiThread
            }

            // The metric message shows both heights as whole numbers; the imperial message below
            // converts them with GeoUtilities.feetFrom.
            var altString = activity.resources.getString(R.string.gohomeheightpfstate_rth_would_you_like_to_adjust_metric_message, goHomeHeightInit.toInt(), (missionAlt + rthOffset).toInt())

            if(!activity.isMetric){
                altString = activity.resources.getString(R.string.gohomeheightpfstate_rth_would_you_like_to_adjust_imperial_message,  GeoUtilities.feetFrom(goHomeHeightInit),  GeoUtilities.feetFrom(missionAlt + rthOffset))
            }

            val messagePackage = MMEAlertMessagePackage(activity)

            // The dialog offers cancel (neutral state), keep (advance unchanged) and override
            // (write the expected height).
            messagePackage.addCancelButton {
                goToNeutralState()
            }
            messagePackage.addCustomButton(
                activity.resources.getString(R.string.keepButtonTitle),
                {
                    activity.flightLogger.addNewAppTip("flatPrevRTH ${String.format(Locale.US, "%.1f", goHomeHeightInit)} keep")
                    goToNextState()
                }
            )

            messagePackage.addCustomButton(
                activity.resources.getString(R.string.overrideButtonTitle),
                {
                    activity.flightLogger.addNewAppTip("flatPrevRTH ${String.format(Locale.US, "%.1f", goHomeHeightInit)} adjust")
                    // The override target keeps the untruncated sum, e.g. 60.7 plus 30 writes
                    // 90.7.
                    adjustRTHTo(missionAlt + rthOffset)
                }
            )

            messagePackage.title = activity.resources.getString(R.string.gohomeheightpfstate_rth_alert_title)
            messagePackage.message = altString

            activity.messageManager.present(messagePackage, true)
        }
    }

    /**
     * A fresh ComponentCheckPFState is installed on the machine before go() is called, so it is
     * already the current state while it runs.
     */
    fun goToNextState(){
        val nextState = ComponentCheckPFState(machine, drone, activity)
        machine.state = nextState
        machine.state.go()
    }

    fun adjustRTHTo(targetGoHomeHeight: Double){
        // A failed write offers cancel or continue, and the continue button calls goToNext rather
        // than goToNextState; a successful write is logged and advances.
        drone.flightController?.setgoHomeHeightInMeters(targetGoHomeHeight) { error ->

            if(error != null) {
                val messagePackage = MMEAlertMessagePackage(activity)
                messagePackage.addCancelButton(
                    action = {
                        goToNeutralState()
                    })

                messagePackage.addCustomButton(
                    activity.resources.getString(R.string.continueButtonTitle),
                    action = {
                        activity.flightLogger.addNewAppTip("failedRTHAdjust ${String.format(Locale.US, "%.1f", targetGoHomeHeight)} cont")
                        goToNext()
                    }
                )

                messagePackage.title = activity.resources.getString(R.string.gohomeheightpfstate_rth_offset_error_title)
                messagePackage.message = activity.resources.getString(R.string.gohomeheightpfstate_rth_offset_set_error_message, error)

                activity.messageManager.present(messagePackage, true)
            }else{
                // The logged target uses one decimal, e.g. 90.7 is logged as "RTHAdjusted to
                // 90.7".
                activity.flightLogger.addNewAppTip("RTHAdjusted to ${String.format(Locale.US, "%.1f", targetGoHomeHeight)}")
                this.goToNextState()
            }
        }
    }
}
