/*
 * Runs the file-loading step of new-mission startup, between LocationSUState and
 * MissionLoadSUState. go may show nearby saved plans, then hands control to the imported file
 * controller and waits for its callback. If there are no messages it advances at once; otherwise
 * each message becomes an alert, and the first alert's OK advances. goToNext highlights a map-type
 * label, starts a boundary re-sync, then installs and runs MissionLoadSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.MBOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import kotlinx.coroutines.launch

class LoadFilesSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        val showNearbyRecentSavedMissionPlansSetting = MMEUserDefaults.getInstance().getBoolValue("settingShowNearbyCachedMissions")
        if (showNearbyRecentSavedMissionPlansSetting) {
            // A null phone location skips this silently.
            activity.locManager.mostRecentPhoneLocation?.let { activity.mmeMapView.showNearbyRecentSavedMissionPlans(it) }
        }
        // True only when no mission plan, KML boundary or MME boundary is already selected.
        val isThereNoExistingMissionOrKML: Boolean = startUpMachine.activity.loadedMissionPlan == null
                && startUpMachine.activity.selectedKMLBoundary == null
                && startUpMachine.activity.selectedMMEBoundary == null
        // goToNext is reached only from inside this callback, either directly or through an alert
        // button.
        MMEApplication.getInstance().importedFileController.loadFiles(isThereNoExistingMissionOrKML) { messageList ->
            if (messageList.isEmpty()) {
                goToNext()
            } else {
                iterateThroughMessages(messageList)
            }
        }
    }

    /**
     * messageIndex is copied on each pass so each OK closure keeps its own number. With three
     * messages only the first alert's OK calls goToNext, and the other two just close.
     */
    private fun iterateThroughMessages(messageList: List<String>) {
        var index = 0
        for (message in messageList) {
            index += 1
            val messageIndex = index
            val messagePackage = MMEAlertMessagePackage(startUpMachine.activity)
            messagePackage.title = startUpMachine.activity.resources.getString(R.string.sus_kml_error_title)
            messagePackage.message = message
            messagePackage.addOKButton {
                if (messageIndex == 1) {
                        goToNext()
                }
            }
            startUpMachine.activity.messageManager.present(messagePackage, true)
        }
    }

    override fun goToNext() {
        // The offline tiles overlay needs both a loaded plan and a tier that allows basemap
        // saving. In that case the third-party label is highlighted; otherwise the satellite label
        // is.
        if (startUpMachine.activity.loadedMissionPlan != null &&
            MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE)) {
            val mapOverlay = MBOverlay(256, 256, null, "mapName", false, null)
            activity.mmeMapView.overlayPresenter.addSavedOfflineTilesOverlay(activity, mapOverlay)
            startUpMachine.activity.changeMapTypePanel.mapTypeSatellite.thirdPartyTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            // otherwise sat imagery will be set, so set that text color
            startUpMachine.activity.changeMapTypePanel.mapTypeSatellite.satTextView.setTextColor(Color.parseColor("#F89E00"))
        }
        // This is not awaited: the state change below runs at once, so the boundary fetch may
        // finish after MissionLoadSUState has started.
        startUpMachine.activity.lifecycleScope.launch {
            // if known invalid token then try to re-sync boundary meta data
            if (MMEAccountManager.getInstance().isTokenAKnownInvalidToken &&
                MMEUserDefaults.getInstance().getBoolValue("MMEBoundarySyncSetting")) {

                // A null stored token skips the fetch.
                MMEAccountManager.getInstance().storedToken?.let {
                    val mmeBoundariesHandler = MMEApplication.getInstance().mmeBoundariesHandler
                    mmeBoundariesHandler.fetchUserBoundaries(it)
                }
            }
        }
        startUpMachine.state = MissionLoadSUState(startUpMachine, activity)
        this.startUpMachine.state.go()
    }
}
