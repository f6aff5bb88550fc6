/*
 * Runs a chained upload of flight logs to up to three services, then refreshes the list on screen.
 * startSync checks the login first, and then flight sync, AirData and DroneLogBook run one after
 * another, each only if its setting, token or email is present. Each stage shows a progress alert,
 * waits 500 ms, then starts its upload, and its completion callback moves on to the next stage.
 * syncStopped closes every alert, calls loadTable and, if no stage reported an error, notifies the
 * review manager. The alert fields and the syncSuccessful flag are shared across the whole chain.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirDataDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBookUploadDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheck
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync.FlightSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * Subclasses override loadTable to redraw their list once a sync chain ends.
 */
open class CommonFlightLogsActivity : MMEActivity(), FlightSyncDelegate, AirDataDelegate, DroneLogBookUploadDelegate {

    /**
     * Each stage keeps its own alert so syncStopped can close any that are still open.
     */
    private var flightSyncAlert: MMEAlertMessagePackage? = null
    private var airDataSyncAlert: MMEAlertMessagePackage? = null
    private var dlbSyncAlert: MMEAlertMessagePackage? = null
    /**
     * Set to true once the login check passes, and set to false by any stage that reports an
     * error, so it ends true only if every stage that ran succeeded.
     */
    private var syncSuccessful = false

    // sync interface
    private fun syncAirData() {
        // With no AirData token the AirData stage is skipped and the chain goes straight on to
        // DroneLogBook.
        if(airData.getToken() != null) {
            airDataSyncAlert = MMEAlertMessagePackage(this)
            airDataSyncAlert?.title = this.resources.getString(R.string.currently_syncing_with_airdata)
            airDataSyncAlert?.message = this.resources.getString(R.string.initiating_sync_alert_message)
            airDataSyncAlert?.addCancelButton {}
            messageManager.present(airDataSyncAlert!!, true)

            val t = MMETimer()
            airData.delegate = this
            // The prior files are read from the logger's CSV list, and the upload starts only
            // after they have been added.
            t.startDelay(500) {
                missionDataLogger.getCSVInfos { it ->
                    this.airData.addPriorFilesFromCSVInfos( it )
                    {
                        this.airData.uploadFiles()
                    }
                }
            }
        }
        else {
            syncDroneLogbook()
        }
    }

    private fun syncDroneLogbook() {
        // With no DroneLogBook email this last stage is skipped and the chain ends.
        if(droneLogBook.dlbEmail != null) {
            dlbSyncAlert = MMEAlertMessagePackage(this)
            dlbSyncAlert?.title = this.resources.getString(R.string.currently_syncing_with_dronelogbook)
            dlbSyncAlert?.message = this.resources.getString(R.string.initiating_sync_alert_message)
            dlbSyncAlert?.addCancelButton {}
            messageManager.present(dlbSyncAlert!!, true)

            val t = MMETimer()
            t.startDelay(500) {
                droneLogBook.uploadDelegate = this
                missionDataLogger.getCSVInfos { it ->
                    this.droneLogBook.addPriorFilesFromCSVInfos( it )
                    {
                        this.droneLogBook.uploadFiles()
                    }
                }
            }
        }
        else {
            this.syncStopped()
        }
    }

    private fun syncStopped() {
        // Closes any alert that is still open, whichever stage ended the chain, and clears it so a
        // later sync starts fresh.
        if( flightSyncAlert != null ) messageManager.completed(flightSyncAlert!!)
        flightSyncAlert = null
        if( airDataSyncAlert != null ) messageManager.completed(airDataSyncAlert!!)
        airDataSyncAlert = null
        if( dlbSyncAlert != null ) messageManager.completed(dlbSyncAlert!!)
        dlbSyncAlert = null

        this.loadTable()
        // Called only when no stage in the chain reported an error.
        if( syncSuccessful  )   appStoreReviewManager.syncedFileManager(
            this,
            FlavorUtil().getAppVersion(accountManager.application)
        )
    }

    fun startSync() {
        // If the login status is not valid, no stage runs and syncStopped is never reached.
        accountManager.checkUserLoginStatus(MMELoginType.FILE_SYNC_OPERATION, this, { status: MMELoginStatusCheck ->
            if (status.type?.equals(MMELoginStatusCheckType.valid_status) == true) {
                syncSuccessful = true

                // When flight sync is turned off in the settings, the chain begins at the AirData
                // stage.
                if (mmeUserDefaults.getBoolValue("settingFlightSync") == true) {
                    flightSyncAlert = MMEAlertMessagePackage(this)
                    flightSyncAlert?.title = this.resources.getString(R.string.flight_sync_currently_syncing_alert_message)
                    flightSyncAlert?.message = this.resources.getString(R.string.initiating_sync_alert_message)
                    flightSyncAlert?.addCancelButton { }
                    messageManager.present(flightSyncAlert!!, true)

                    val timer = MMETimer()
                    timer.startDelay(500) {
                        flightSync.delegate = this
                        Log.d("TESTINGFLIGHTSYNC", "MainActivity: flightLogsActivity after 500ms delay, syncFlightData()")
                        flightSync.syncFlightData()
                    }
                } else {
                    syncAirData()
                }
            }
        })
    }

    //update
    override fun flightSyncCompleted(error: MMEError?) {
        // The flight sync callback is switched to the UI thread before it touches the alerts.
        runOnUiThread {
            //once upload completed remove alert
            if( flightSyncAlert != null ) messageManager.completed(flightSyncAlert!!)

            if (error != null) {
                // An invalid token restarts the whole chain through the login check instead of
                // moving on to AirData.
                if (error.code == MMEErrorCode.INVALID_TOKEN) {
                    Firebase.crashlytics.log("FlightLogsActivity: flight sync error invalid token")
                    startSync()
                } else {
                    syncSuccessful = false

                    val errorMessage = "There was an error syncing your flight logs to MME."
                    val messagePack = MMEAlertMessagePackage(this)
                    messagePack.title = this.resources.getString(R.string.flight_sync_error_alert_title)
                    messagePack.message = errorMessage
                    // Pressing OK on the error alert lets the chain go on to AirData, so a failed
                    // flight sync does not stop the later uploads.
                    messagePack.addOKButton { syncAirData() }
                    messageManager.present(messagePack, true)
                }
            } else {
                Firebase.crashlytics.log("FlightLogs: flight sync successful")
                FirebaseAnalytics.getInstance(this).logEvent("flight_sync_success", null)

                syncAirData()
            }
        }
    }

    override fun flightSyncUpdate(current: Int, expected: Int, recentCSVName: String?) {
        // For example, current 3 and expected 10 are put into the format string, and the text of
        // the alert now on screen is replaced.
        val alertMessage = this.resources.getString(R.string.flight_sync_file_update_alert_message, current, expected)
        messageManager.updateCurrentAlert(alertMessage)
    }

    override fun adLogUploadedCompleted(names: List<String>, error: MMEError?) {
        if( airDataSyncAlert != null ) messageManager.completed(airDataSyncAlert!!)

        // A failed AirData upload still moves on to DroneLogBook, but it stops the review notice
        // from being sent.
        if(error != null) syncSuccessful = false

        // This repeats the email check from syncDroneLogbook, so a missing email ends the chain
        // here.
        if(droneLogBook.dlbEmail != null) {
            this.syncDroneLogbook()
        }
        else {
            this.syncStopped()
        }

    }

    override fun adLogUploadedProgress(uploaded: Int, expected: Int) {
        val alertMessage = this.resources.getString(R.string.airdata_file_update_alert_message,
            uploaded, expected)
        messageManager.updateCurrentAlert(alertMessage)
    }

    override fun dlbCSVUploadCompleted(names: List<String>, error: MMEError?) {
        if( dlbSyncAlert != null ) messageManager.completed(dlbSyncAlert!!)

        if(error != null) syncSuccessful = false

        // DroneLogBook is the last stage, so its completion always ends the chain.
        this.syncStopped()
    }

    override fun dlbCSVUploadProgress(uploaded: Int, expected: Int) {
        val alertMessage = this.resources.getString(R.string.dronelogbook_file_update_alert_message,
            uploaded, expected)
        messageManager.updateCurrentAlert(alertMessage)
    }
    /**
     * By default nothing is redrawn.
     */
    open fun loadTable() { }
}
