/*
 * Lists the flight log entries of one mission and lets the user start a sync from a button.
 * onCreate inflates the layout, wires the sync and back labels and calls loadTable. loadTable
 * syncs the mission data logger, fetches the CSV entries for missionUUID, and on the main thread
 * builds a FlightLogsListAdapter that also gets the unsynced log files from flightSync.
 * missionUUID comes from the "MissionUUID" intent extra, and flightSync's delegate is cleared when
 * the activity is destroyed.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.os.Bundle
import android.util.Log
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirDataDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBookUploadDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSyncDelegate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.filemanager.CommonFlightLogsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlightLogsActivity : CommonFlightLogsActivity(), FlightSyncDelegate,
    AirDataDelegate, DroneLogBookUploadDelegate {

    lateinit var listView: ListView
    var listAdapter: FlightLogsListAdapter? = null
    private var syncSuccessful = false
    /**
     * Replaced only when a load returns at least one entry; an empty result empties the list shown
     * instead.
     */
    var csvInfos: List<CSVInfo> = mutableListOf()
    var missionUUID: String = ""

    private fun onSyncButton() {
        // Leaves a breadcrumb in Crashlytics crash reports before the sync starts.
        Firebase.crashlytics.log("FlightLogsActivity: onSyncButton")
        startSync()
    }

    override fun loadTable() {
        Log.d("TESTINGCLEANMISSIONDAT", "FlightLogsActivity loadtable")
        // The CSV lookup runs only inside the sync callback, so the list reflects the logger's
        // state after sync(true) has finished.
        missionDataLogger.sync(true){
            missionDataLogger.getCSVInfos(missionUUID) {csvInfos ->
                if (csvInfos.isNotEmpty()){
                    this.csvInfos = csvInfos
                    // The adapter takes a list of Any, so each CSVInfo is upcast and copied into a
                    // new mutable list.
                    val itemList = this.csvInfos.map { it as Any }.toMutableList()
                    // The title shows the start date of the first entry returned.
                    findViewById<TextView>(R.id.LogFilesTitleView).text = csvInfos.first().startDateStr
                    // Building the adapter and assigning it are posted to the main dispatcher, so
                    // the list view is updated on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        listAdapter = FlightLogsListAdapter(
                            this@FlightLogsActivity,
                            itemList,
                            flightSync.getUnSyncedLogFiles()
                        )
                        listAdapter?.activityInit = this@FlightLogsActivity
                        listView.adapter = listAdapter
                    }
                } else {
                    // With no entries the current adapter is emptied, and if no adapter was ever
                    // built the null-safe call does nothing.
                    listAdapter?.clear()
                }
            }
        }
    }

    fun onBackButton() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_logs_flight)

        this.listView = findViewById(R.id.logFilesListView)
        findViewById<TextView>(R.id.LogFilesTitleView).text = ""
        findViewById<TextView>(R.id.SyncTextView).setOnClickListener { onSyncButton() }
        findViewById<TextView>(R.id.BackTextView).setOnClickListener { onBackButton() }

        loadTable()

        hideSystemBarsa()

        val extras = intent.extras
        if (extras != null) {
            extras.getString("MissionUUID")?.let { missionUUID = it }
        }

        messageManager = AndroidAlertMessageManager(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves flightSync with no delegate once this screen is destroyed.
        flightSync.delegate = null
    }

}
