package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.basemapoverlays.KMLGenerator
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirDataDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBookUploadDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import kotlinx.coroutines.launch

//Post-processes a finished flight log, also handling communication with AirData and Drone Log Book.
class FlightLogPostProcessor(activityInit: NewMissionActivity): AirDataDelegate, DroneLogBookUploadDelegate {

    var activity: NewMissionActivity = activityInit

    suspend fun postProcess(csvPath: String, flightUUID: String, lastInterval: String)  {

        //first need to convert to kml
        convertToKML(csvPath, flightUUID, lastInterval)
        // Not suspending: the login check answers through a callback, so the flight sync starts
        // later on the activity's lifecycleScope and may run alongside or after the uploads and
        // flight-number change below.
        pushToMME(flightUUID)

        //next push to AirData
        pushToAirData()

        //then Drone Log Book
        pushToDroneLogbook()

        //once all planned missions have been completed, reset for the next mission
        if (activity.drone.missionExecutioner.redDotReached) {

            //clear the mission uuid for the next mission
            activity.missionPlanner.missionUUID = null

            //reset flight number for the next mission
            activity.missionResponder?.flightNumber = 1
            Log.d("TESTER", "FlightLogPosProcessor postProcess() missions completed, flightNumber now equals = " + activity.missionResponder?.flightNumber)

        } else {

            //more flights of the planned mission remain, so increment the flight number
            activity.missionResponder?.flightNumber = (activity.missionResponder?.flightNumber ?: 1) + 1
            Log.d("TESTER", "FlightLogPosProcessor postProcess() more missions required, flightNumber now equals = " + activity.missionResponder?.flightNumber)

        }

    }

    private fun pushToMME(flightUUID: String) {

        //now initiate a flight sync
        MMEAccountManager.getInstance().checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, null) { loginStatusCheck ->
            activity.lifecycleScope.launch {

                // Any status other than valid skips the sync without notice.
                if (loginStatusCheck.type == MMELoginStatusCheckType.valid_status) {

                    if (MMEUserDefaults.getInstance().getBoolValue("settingFlightSync")) {

                        activity.showToast(activity.resources.getString(R.string.uploading_flight_log_toast))
                        // redDotReached is read when the callback runs, not when postProcess
                        // began. flightFinished is called before syncFlightData so that this
                        // flight is marked finished before the sync.
                        MMEApplication.getInstance().flightSync.flightFinished(flightUUID, activity.drone.missionExecutioner.redDotReached)
                        MMEApplication.getInstance().flightSync.syncFlightData()

                    }

                }

            }
        }

    }

    private suspend fun convertToKML(csvPath: String, flightUUID: String, lastInterval: String) {
        //now need to update the kml files
        var kmlGenerator = KMLGenerator()
        // Every ".csv" in the path is replaced, not only the extension, so "/logs/f1.csv" gives
        // "/logs/f1.kml".
        val kmlPath = csvPath.replace(".csv", ".kml")
        kmlGenerator.createAtPath(kmlPath, csvPath, activity.drone.missionExecutioner.takeOffElevation)

        //and update the mission data log
        MMEApplication.getInstance().missionDataLogger.updateFlightLastInterval(flightUUID, lastInterval, activity.drone.missionExecutioner.redDotReached)

        Log.d("TESTINGCLEANMISSIONDAT", "FlightLogger stop log")
        // Runs after updateFlightLastInterval so the synced mission log holds this flight's last
        // interval.
        MMEApplication.getInstance().missionDataLogger.sync(false)
    }

    private suspend fun pushToAirData() {

        //upload logs to AirData, only if a token is set
        if (MMEApplication.getInstance().airData.token == null) {
            // Without a token, nothing is uploaded and no toast is shown.
            return
        }

        // The delegate is set before uploadFiles so the upload callbacks reach this object.
        MMEApplication.getInstance().airData.delegate = this
        MMEApplication.getInstance().airData.uploadFiles()
        activity.showToast(activity.resources.getString(R.string.uploading_to_airdata))
    }

    private suspend fun pushToDroneLogbook() {

        //upload logs to Drone Log Book, only if an account email is set
        if (MMEApplication.getInstance().droneLogBook.dlbEmail == null) {
            // Without an email, nothing is uploaded and no toast is shown.
            return
        }

        MMEApplication.getInstance().droneLogBook.uploadDelegate = this
        MMEApplication.getInstance().droneLogBook.uploadFiles()
        activity.showToast(activity.resources.getString(R.string.uploading_to_drone_logbook))
    }

    //********************* AirDataDelegate protocol methods ********************

    override fun adLogUploadedCompleted(names: List<String>, error: MMEError?) {

    }

    override fun adLogUploadedProgress(current: Int, total: Int) {
    }


    //********************* Drone Log Book protocol methods ********************

    override fun dlbCSVUploadCompleted(names: List<String>, error: MMEError?) {

    }

    override fun dlbCSVUploadProgress(current: Int, total: Int) {

    }

}
