/*
 * Shows mission data logs in a list view, with Sync and Back buttons. loadTable nests callbacks:
 * it syncs the mission data logger, reads the logs, and then takes one of two paths. If there are
 * no logs, it presents an explanatory alert. Otherwise it may show a one-time auto-deletion
 * notice, reads and filters the mission plans, collects the unsynced flight log files and installs
 * a new MissionLogsListAdapter. The listView field is bound in onCreate before loadTable runs, and
 * the adapter callback writes to it later.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.filemanager.CommonFlightLogsActivity
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds on CommonFlightLogsActivity, which supplies the logger, sync objects, user defaults and
 * messageManager used below.
 */
class MissionLogsActivity : CommonFlightLogsActivity() {

    /** REFERENCES */
    var listAdapter: MissionLogsListAdapter? = null

    /** PROPERTIES */
    private var syncSuccessful: Boolean = false

    /** UI VARIABLES */
    lateinit var listView:ListView

    /*************************************************************************************************************** ON TAP */

    /**
     * Used to handle on click of the Sync button on UI
     */
    private fun onSyncButton() {
        Firebase.crashlytics.log("MissionLogsActivity: onSyncButton")
        // Sync work is handed to the inherited startSync; this method only records a Crashlytics
        // breadcrumb first.
        startSync()
    }

    /*************************************************************************************************************** LOAD TABLE */

    /**
     * Used to load the mission logs in a list adapater to populate the list view
     */
    override fun loadTable() {
        Log.d("TESTINGCLEANMISSIONDAT", "MissionLogsActivity loadTable")
        // The sync finishes before the logs are read, so the read below already sees what that
        // sync brought in.
        missionDataLogger.sync(true) {
            missionDataLogger.getMissionDataLogs(false) { missionDataLogs ->
                //Checking if there are any mission Logs, and if there aren't, then presenting an alert, why they do not appear
                if (missionDataLogs.isNotEmpty()) {
                    //CHECKING IF THE AUTO DELETION ALERT HAS BEEN SHOWN
                    if (!mmeUserDefaults.getBoolValue("ShownAutoDeleteAlert")) {
                        var title = resources.getString(R.string.auto_deletion_disabled_alert_title)
                        var message = resources.getString(R.string.auto_deletion_disabled_alert_message)

                        val deleteFlightLogPreference =
                            mmeUserDefaults.getBoolValue("deleteSyncedFlightLogs")
                        // The title and message are chosen as a pair: with deleteSyncedFlightLogs
                        // true the "enabled" strings replace the "disabled" defaults set at 58–59,
                        // otherwise the defaults stay.
                        if (deleteFlightLogPreference) {
                            title = resources.getString(R.string.auto_deletion_enabled_alert_title)
                            message = resources.getString(R.string.auto_deletion_enabled_alert_message)
                        }
                        val messagePackage =
                            MMEAlertDoNoShowMessagePackage("ShownAutoDeleteAlert", this)
                        messagePackage.title = title
                        messagePackage.message = message
                        val title2 = resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)
                        // The button handler is empty, so tapping OK only dismisses the alert.
                        messagePackage.addCustomButton(title2) {}
                        messageManager.present(messagePackage, true)
                    }

                    // event handler for mission plans file
                MMEFileUtilities.readFromMissionPlansFile(accountManager.application) { persistant ->
                    missionPlanSync.makeDisplayableFilteredMissionPlans(persistant) { missionPlans ->

                        val missionLogListItems = arrayListOf<Any>()
                        // The list is typed Any, so the adapter receives the logs as untyped items
                        // alongside the typed plan and file lists.
                        missionLogListItems.addAll(missionDataLogs)

                        // Dispatchers.Main runs this block on the UI thread, which is where
                        // listView.adapter must be assigned.
                        CoroutineScope(Dispatchers.Main).launch {

                            val unSyncedFlightLogFiles = flightSync.getUnSyncedLogFiles()
                            listAdapter = MissionLogsListAdapter(this@MissionLogsActivity, missionLogListItems, missionPlans, unSyncedFlightLogFiles)
                            // The adapter gets an intent aimed at FlightLogsActivity plus this
                            // activity as its context, so it can start that screen from a row.
                            listAdapter?.flightLogIntent =
                                Intent(this@MissionLogsActivity,
                                    FlightLogsActivity::class.java)
                            listAdapter?.activityInit = this@MissionLogsActivity
                            // listView is lateinit; it must have been bound at 127 before this
                            // runs, or Kotlin throws on access.
                            listView.adapter = listAdapter


                        }
                    }

                }
                } else {
                    // Empty-log branch: no adapter is built, so the list keeps whatever adapter it
                    // had before, or none.
                    val messagePackage = MMEAlertMessagePackage(this)
                    val title = resources.getString(R.string.no_mission_logs_alert_title)
                    messagePackage.title = title
                    val message =
                        resources.getString(R.string.no_mission_logs_alert_message)
                    messagePackage.message = message
                    messagePackage.addOKButton {}
                    messageManager.present(messagePackage, true)
                }
            }
        }
    }

    /*************************************************************************************************************** BACK BUTTON */
    fun onBackButton() {
        finish()
    }

    /*************************************************************************************************************** LIFECYCLE */

    /**
     * Lifecycle for when activity is created
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logs_mission)

        //UI
        listView = findViewById<ListView>(R.id.logFilesListView)

        findViewById<TextView>(R.id.SyncTextView).setOnClickListener { onSyncButton() }
        findViewById<TextView>(R.id.BackTextView).setOnClickListener { onBackButton() }

        loadTable()
        hideSystemBarsa()
        // Extras are only logged; nothing else here reads them.
        val extras = intent.extras
        if (extras != null) {
            Log.d("TESTING", extras.toString())
        }

        messageManager = AndroidAlertMessageManager(this)
    }

    /**
     * The lifecycle for when activity is being destroyed
     */
    public override fun onDestroy() {
        super.onDestroy()
        // Clears the delegate on flightSync so that object keeps no delegate after this activity
        // is destroyed.
        flightSync.delegate = null
    }

    /**
     * Lifecycle for the activity when resuming
     */
    public override fun onResume() {
        Log.d("TESTINGSWITCH", "mission logs on resume")
        super.onResume()
    }
}
