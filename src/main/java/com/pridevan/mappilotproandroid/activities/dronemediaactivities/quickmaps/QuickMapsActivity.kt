/*
 * Lists mission data logs that can become quick maps, downloads a mission's images from the
 * connected aircraft, and opens the quick map screen for a chosen mission. On each resume a sample
 * data set is prepared first; its callback hides the spinner, installs an empty adapter and calls
 * updateTable. Later, updateArrays rebuilds the adapter from the cleaned mission logs. Each new
 * adapter gets this activity as activityInit. Uploads are gated by the subscription tier, and a
 * blocked mission waits in selectedMissionDataLog until the mismatch delegate callback retries it.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.DroneMediaConnectedActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.SampleDataSetHandler
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap.QuickMapActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuickMapsActivity: DroneMediaConnectedActivity(), ServiceLevelMismatchResponseDelegate {

    override var drone: MMEDrone? = null
    override var productConnected = false
    override var isScanning = true
    lateinit var listView: ListView
    var listAdapter: QuickMapsListAdapter? = null
    /**
     * Holds the mission that failed the tier check, so that serviceLevelMismatchNoLongerPresentFor
     * can resume it; it is null otherwise.
     */
    private var selectedMissionDataLog: MissionDataLog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps_quick)
        listView = findViewById(R.id.quickMapsListView)
        hideSystemBarsa()
        messageManager = AndroidAlertMessageManager(this)
        droneStatusLabel = findViewById(R.id.droneStatusTextView)
        findViewById<TextView>(R.id.BackTextView).setOnClickListener {
            onBackButton()
        }
        // The spinner stays visible until the sample data set callback in onResume hides it.
        findViewById<ProgressBar>(R.id.quickMapsLoadingSymbol).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        Log.d("today", "exception QuickMapsActivity: resume: call makeSampleDataSet")
        // The list is rebuilt on every resume, not once in onCreate, so it reflects data changed
        // while another screen was open.
        SampleDataSetHandler().makeSampleDataSet(this) {
            findViewById<ProgressBar>(R.id.quickMapsLoadingSymbol).visibility = View.INVISIBLE
            CoroutineScope(Dispatchers.Main).launch {
                aircraftMissionDataCollections = arrayListOf()
                // The first adapter starts with no logs and a snapshot copy of the collections
                // list, which was just reset to empty, so the table shows nothing until
                // updateArrays supplies the cleaned logs.
                listAdapter = QuickMapsListAdapter(this@QuickMapsActivity, listOf(), aircraftMissionDataCollections.toList())
                listAdapter?.activityInit = this@QuickMapsActivity
                listView.adapter = listAdapter
                updateTable()
            }
        }
    }

    private fun showQuickMapActivity(missionDataLog: MissionDataLog) {
        Firebase.crashlytics.log("showingQuickMapStitchActivity")
        val intent = Intent(this, QuickMapActivity::class.java)
        // QuickMapActivity receives only the mission UUID under the "MissionUUID" key, not the log
        // object itself.
        intent.putExtra("MissionUUID", missionDataLog.missionUUID)
        startActivity(intent)
    }

    override fun updateArrays() {
        getCleanMissionLogsWithProcessingInfo { cleanList ->
            CoroutineScope(Dispatchers.Main).launch {
                // A new adapter is built and attached on each refresh instead of updating the old
                // one. toList() hands it a snapshot, so later changes to
                // aircraftMissionDataCollections do not reach it.
                listAdapter = QuickMapsListAdapter(this@QuickMapsActivity, cleanList.toList(), aircraftMissionDataCollections.toList())
                listAdapter?.activityInit = this@QuickMapsActivity
                listView.adapter = listAdapter
            }
        }
    }

    /**
     * Ends in one of three alerts: no drone gives the requires-aircraft error, a drone with no
     * collection matching the log's missionUUID gives the no-images error, and a match starts a
     * download behind a progress alert.
     */
    fun wantsToDownload(missionDataLog: MissionDataLog) {
        drone?.let { drone ->
            // we need to find our corresponding MissionDataCollection
            for (collection in aircraftMissionDataCollections) {
                if (collection.missionUUID != missionDataLog.missionUUID) {
                    continue
                }
                val message = MMEAlertMessagePackage(this)
                message.title = resources.getString(R.string.data_transfer_downloading_status_ellipse)
                // Placeholder text that shows until the first progress callback replaces it with
                // the index/count pair.
                message.message = "0/0"
                message.addCancelButton {
                }
                messageManager.present(message, true)
                drone.mediaManager?.downloadQuickMap(collection,
                    missionDataLog,
                    { index: Int, count: Int ->
                        Log.d("TESTINGMedia", "DataTransferActivity: downloading update handler received: $index/$count")
                        messageManager.updateCurrentAlert("$index/$count")
                    },
                    {
                        // On completion the progress alert is closed and the list is refreshed, so
                        // the downloaded mission's new state is shown.
                        messageManager.completed(message)
                        updateArrays()
                    })
                // Only the first collection whose UUID matches is downloaded. Returning here also
                // skips the no-images alert below.
                return
            }
            // Reached only when a drone is connected but no collection has this mission's UUID.
            val message = MMEAlertMessagePackage(this)
            message.title = resources.getString(R.string.data_transfer_download_error)
            message.message = resources.getString(R.string.data_transfer_no_found_images)
            message.addOKButton {

            }
            messageManager.present(message, true)
            return
        }
        val message = MMEAlertMessagePackage(this)
        message.title = resources.getString(R.string.data_transfer_download_error)
        message.message = resources.getString(R.string.data_transfer_requires_aircraft)
        message.addOKButton {

        }
        messageManager.present(message, true)
    }

    fun wantsToUpload(missionDataLog: MissionDataLog) {
        // handle SAMPLE_MISSION_UUID situation
        if (missionDataLog.missionUUID != "SAMPLE_MISSION_UUID") {
            // check the subscription tier
            if (!subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.QUICK_MAP_FEATURE_TYPE)) {
                // The log is saved before the alert appears because the delegate callback that
                // retries the upload receives only the feature, not the mission.
                selectedMissionDataLog = missionDataLog
                ServiceLevelMismatchAlertManager(
                    SubscriptionFeatureType.QUICK_MAP_FEATURE_TYPE,
                    this,
                    this,
                    FlavorUtil().getAppVersion(accountManager.application)
                ).showServiceLevelMismatchAlert(false)
                return
            }
        }
        // The "SAMPLE_MISSION_UUID" mission reaches this point without any tier check.
        showQuickMapActivity(missionDataLog)
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        // Re-runs the whole upload check for the saved mission and then clears it. If nothing was
        // saved, the callback does nothing.
        selectedMissionDataLog?.let { missionDataLog ->
            wantsToUpload(missionDataLog)
            selectedMissionDataLog = null
        }
    }
}
