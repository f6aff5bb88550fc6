/*
 * Loads imported files at startup, shows one alert per failure, then highlights a satellite
 * map-type label and hands off to MissionLoadSUState. go may first show nearby saved plans, then
 * works out whether anything is loaded yet and passes that to loadFiles. The loadFiles callback
 * either advances directly or goes through iterateThroughMessages. iterateThroughMessages shares
 * one counter across all the alerts, so goToNext runs only after the last OK tap.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.graphics.Color
import android.widget.TextView

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.MBOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class LoadFilesSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity): CommonSUState(startUpStateMachineInit, activityInit) {


    private fun iterateThroughMessages(failedMessages: List<String>) {
        // The loop raises the counter once per message, and each OK tap lowers it. With three
        // messages it reaches 3, taps take it to 2, 1 and then 0, and only that last tap calls
        // goToNext.
        var counter = 0
        failedMessages.forEach { message->
            counter++
            val mmeamp = MMEAlertMessagePackage(startUpMachine.activity)
            mmeamp.title = startUpMachine.activity.resources.getString(R.string.sus_kml_error_title)
            mmeamp.message = message

            mmeamp.addOKButton {
                // The pre-decrement compares the new value, so the tap that reaches zero is the
                // one that advances.
                if (--counter==0){
                    goToNext()
                }

            }

            startUpMachine.activity.messageManager.present(mmeamp, true)
        }
    }

    override fun go() {

        if (activity.mmeUserDefaults.getBoolValue("settingShowNearbyCachedMissions")){
            // Nothing is shown when no recent phone location is known.
            activity.locManager.mostRecentPhoneLocation?.let { activity.mmeMapView.showNearbyRecentSavedMissionPlans(it) }
        }

        // True only when no loaded plan, KML boundary or MME boundary is set.
        val isNothingLoada = startUpMachine.activity.loadedMissionPlan==null && startUpMachine.activity.selectedKMLBoundary ==null && startUpMachine.activity.selectedMMEBoundary==null


        startUpMachine.activity.importedFileController.loadFiles(isNothingLoada) { failedMessages ->

                        if (failedMessages.isNullOrEmpty()) {
                            // A null list and an empty list both count as success.
                            goToNext()
                        } else {
                            iterateThroughMessages(failedMessages)
                        }

                    }

    }


    override fun goToNext() {

        //turn the satellite image to on because it will be the map type regardless
        val textView: TextView = startUpMachine.activity.loadedMissionPlan?.let {
            // With a loaded plan and a tier that allows basemap saving, a saved offline tiles
            // overlay is added and the third-party label is chosen. In every other case, including
            // no loaded plan, the plain satellite label is used.
            val tierManager = startUpMachine.activity.subscriptionTierManager

            val allowed = tierManager.doesTierAllow(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE)
            if (allowed) {
                val mbo =
                    MBOverlay(256, 256, null, "mapName", false, null)
                activity.mmeMapView.overlayPresenter.addSavedOfflineTilesOverlay(
                    activity,
                    mbo
                )
                startUpMachine.activity.changeMapTypePanel.mapTypeSatellite.thirdPartyTextView
            } else {
                startUpMachine.activity.changeMapTypePanel.mapTypeSatellite.satTextView
            }
        } ?: startUpMachine.activity.changeMapTypePanel.mapTypeSatellite.satTextView
        // The colour goes to whichever label was chosen above.
        textView.setTextColor(Color.parseColor("#F89E00"))

        startUpMachine.state = MissionLoadSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }


}
