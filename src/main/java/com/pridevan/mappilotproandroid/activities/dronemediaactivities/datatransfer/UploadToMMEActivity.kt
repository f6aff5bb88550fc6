/*
 * Lists a drone's mission data logs and lets the user either pull full-resolution media off the
 * aircraft or go on to an upload screen. On resume a sample data set is prepared, the inherited
 * collection list is reset and an empty adapter is installed; the table is then filled through the
 * inherited updateTable, and updateArrays swaps in a fresh adapter built from cleaned logs.
 * Downloads pair a log with an aircraft collection by missionUUID, report progress in a modal
 * alert and refresh the list when they finish. Uploads first check the account login and only then
 * open the mission images screen.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.DroneMediaConnectedActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.SampleDataSetHandler
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadToMMEActivity: DroneMediaConnectedActivity() {
    override var isScanning: Boolean = true

    override var drone: MMEDrone? = null
    override var productConnected: Boolean = false
    lateinit var listView: ListView
    /**
     * Null until the sample data callback in onResume runs. Each refresh replaces it with a new
     * adapter instead of changing the old one.
     */
    var listAdapter: UploadToMMEListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_data)
        listView = findViewById(R.id.dataTransferListView)
        findViewById<TextView>(R.id.BackTextView).setOnClickListener{
            onBackButton()
        }

        hideSystemBarsa()
        messageManager =
            AndroidAlertMessageManager(
                this
            )

        this.droneStatusLabel = findViewById(R.id.droneStatusTextView)
        // The spinner is shown from creation and hidden only when the sample data set callback in
        // onResume fires.
        this.findViewById<ProgressBar>(R.id.dataTransferLoadingSymbol).visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        Log.d("today", "exception DataTransferActivity: resume: call makeSampleDataSet")
        val sampleDataSetHandler = SampleDataSetHandler()
        // The callback resets the collections to an empty list and shows an adapter with no logs
        // before updateTable runs. This way rows from an earlier visit are not kept or matched.
        sampleDataSetHandler.makeSampleDataSet(this) { error: MMEError? ->
            this.findViewById<ProgressBar>(R.id.dataTransferLoadingSymbol).visibility = View.INVISIBLE
            CoroutineScope(Dispatchers.Main).launch {
                super@UploadToMMEActivity.aircraftMissionDataCollections = ArrayList()
                // toList hands the adapter a snapshot, so later changes to
                // aircraftMissionDataCollections do not show until a new adapter is built.
                this@UploadToMMEActivity.listAdapter = UploadToMMEListAdapter(this@UploadToMMEActivity, listOf(), super@UploadToMMEActivity.aircraftMissionDataCollections.toList())
                this@UploadToMMEActivity.listAdapter?.activityInit = this@UploadToMMEActivity
                this@UploadToMMEActivity.listView.adapter = this@UploadToMMEActivity.listAdapter
                this@UploadToMMEActivity.updateTable()
            }
        }
    }

    override fun updateArrays() {
        // The UI work is moved to the main dispatcher because the thread that runs this callback
        // is not set here. Each call builds a whole new adapter from the cleaned logs and a
        // snapshot of the current collections.
        super.getCleanMissionLogsWithProcessingInfo { cleanedMissionDataLogs ->
            CoroutineScope(Dispatchers.Main).launch {
                val updatedListAdapter = UploadToMMEListAdapter(this@UploadToMMEActivity, cleanedMissionDataLogs.toList(), this@UploadToMMEActivity.aircraftMissionDataCollections.toList())
                this@UploadToMMEActivity.listAdapter = updatedListAdapter
                updatedListAdapter.activityInit = this@UploadToMMEActivity
                this@UploadToMMEActivity.listView.adapter = updatedListAdapter
            }
        }
    }

    fun wantsToDownload(missionDataLog: MissionDataLog) {
        // A download needs a connected drone. With no drone the user gets the requires-aircraft
        // error alert below instead.
        if (this.drone != null) {
            // The screen is kept on for the length of the transfer, and the completion handler
            // clears the flag again.
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            var aircraftMissionDataCollection: MMEMissionDataCollection? = null
            // This is a linear search that takes the first collection whose missionUUID equals the
            // log's. If nothing matches, it falls through to the diagnostic alert.
            for (item in this.aircraftMissionDataCollections) {
                if (item.missionUUID == missionDataLog.missionUUID) {
                    Log.d("TESTINGMedia", "DataTransferActivity: found a collection")
                    aircraftMissionDataCollection = item
                    break
                }
            }

            if (aircraftMissionDataCollection != null) {
                val statusAlert = MMEAlertMessagePackage(this)
                statusAlert.title = this.resources.getString(R.string.data_transfer_downloading_status_ellipse)
                // "0/0" holds the place until the first progress callback. A callback of (3, 10)
                // then changes the alert text to "3/10".
                statusAlert.message = "0/0"
                statusAlert.addCancelButton {}
                this.messageManager.present(statusAlert, true)

                // The completion status is ignored. Whether the transfer succeeded or not, the
                // screen flag is cleared, the alert is closed and the list is rebuilt.
                this.drone?.mediaManager?.downloadFullRes(
                    aircraftMissionDataCollection,
                    missionDataLog,
                    { x: Int, y: Int ->
                        Log.d("TESTINGMedia", "DataTransferActivity: downloading update handler received: $x/$y")
                        this.messageManager.updateCurrentAlert("$x/$y")
                    },
                    { status: Boolean ->
                        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        this.messageManager.completed(statusAlert)
                        this.updateArrays()
                    })
            } else {
                Log.d("TESTINGMedia", "DataTransferActivity: collection is missing???")
                val alert = MMEAlertMessagePackage(this)
                alert.title = this.resources.getString(R.string.data_transfer_download_error)
                // The alert reports the collection count and the requested UUID so the missing
                // match can be seen on screen.
                alert.message = "aircraftMissionDataollections count = ${this.aircraftMissionDataCollections.size}, missionDAtaLoguuid = ${missionDataLog.missionUUID}"
                alert.addOKButton {}
                messageManager.present(alert, true)
            }
        } else {
            val alert = MMEAlertMessagePackage(this)
            alert.title = this.resources.getString(R.string.data_transfer_download_error)
            alert.message = this.resources.getString(R.string.data_transfer_requires_aircraft)
            alert.addOKButton {}
            messageManager.present(alert, true)
        }
    }

    fun wantsToUpload(missionDataLog: MissionDataLog) {
        Firebase.crashlytics.log("onMissionDataLogUploadButton")
        // Only a valid_status result opens the next screen. Any other result does nothing in this
        // callback.
        accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, this) { statusCheck ->
            if (statusCheck.type == MMELoginStatusCheckType.valid_status) {
                val intent = Intent(this, MissionImagesActivity::class.java)
                // The extras use plain string keys, so the receiving activity has to read exactly
                // "MissionUUID", "token" and "userUUID".
                intent.putExtra("MissionUUID", missionDataLog.missionUUID)
                intent.putExtra("token", statusCheck.validToken)
                intent.putExtra("userUUID", statusCheck.validUserUUID)
                startActivity(intent)
            }
        }
    }

}
