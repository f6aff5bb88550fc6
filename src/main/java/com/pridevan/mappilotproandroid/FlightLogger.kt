/*
 * Records a drone flight as a CSV log. Observer callbacks from the flight controller, battery,
 * remote, camera, gimbal, fly-zone and mission components store their latest readings and append
 * free-text tips, warnings and diagnostics into fields. A 100 ms repeating timer turns that stored
 * state into one comma-separated row per tick. A successful flightStarted builds a mission summary
 * and calls startLog, which creates the file, writes the header, registers the flight with the
 * mission data logger and flight sync, and starts the timers. Landing or an in-air restart calls
 * stopLog, which stops the timers and, on an IO coroutine, converts the log to KML, hands it to
 * the upload services and clears per-flight identifiers through reset.
 */
package com.pridevan.mappilotproandroid

import android.util.Log
import android.widget.Toast
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.basemapoverlays.KMLGenerator
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirDataDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook.DroneLogBookUploadDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneObserver
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitType
import com.pridevan.dronekitlibrary.mmedrone.components.MMECommunicatorObserver
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDiagnosticsObserver
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryObserver
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeReturnHomeEvent
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeSeriousWarning
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeTip
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events.MMEFlySafeWarning
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Bound to one mission activity: it reads the drone, planner, map, terrain and settings objects
 * from it and reports to its data logger, flight sync and archiver. The only delegates this class
 * assigns to itself are the AirData and DroneLogBook ones, at upload time.
 */
class FlightLogger(activityInit: NewMissionActivity): MMEMissionExecutionerObserver, MMECommunicatorObserver,
    MMEFlightControllerObserver, MMEBatteryObserver, MMERemoteObserver, MMEDroneObserver, MMECameraObserver,
    AirDataDelegate, DroneLogBookUploadDelegate, MMEDiagnosticsObserver, MMEGimbalObserver, MMEFlyZoneHandlerObserver {

    private var accepted40mIncreaseRTHheight = false
    var activity: NewMissionActivity = activityInit
    /**
     * Tips gathered since the last row, joined with " / ". They are cleared once a row is written,
     * so each tip appears in exactly one row.
     */
    private var appTipTemp = ""
    /**
     * Set only in startLog, so the app version and device string fill the first row of a flight
     * and are empty in later rows.
     */
    private var appVersion = ""
    /**
     * The identity fields start as "N/A", are filled in startLog and written in the first row.
     * After that, the name, aircraft firmware, aircraft serial and battery firmware columns carry
     * virtual command labels and values instead.
     */
    private var aircraftTempName = "N/A"
    private var aircraftFirmwareVersionTemp = "N/A"
    private var aircraftSerialNumberTemp = "N/A"
    private var batteryFirmwareVersionTemp = "N/A"
    private var batterySerialNumberTemp = "N/A"
    /**
     * Diagnostic strings collected without repeats. startLog also appends the remote controller
     * model and firmware, device RAM and, for terrain missions, the return-home height.
     */
    private var diagnosticErrorTemp = ""
    /**
     * Records whether the label row for virtual commands has been emitted, so later commands write
     * numbers. startLog resets it for each flight.
     */
    private var doneFirstVirtualHeadLine = false
    private var droneTypeTemp = ""
    /**
     * Identifier of the flight being logged. It is created in startLog and cleared by reset. Photo
     * updates, interval updates and the flight sync upload all need it to be non-null.
     */
    private var flightUUID: String? = null
    private var returnhomeheightset = 0.0
    private var appWarningTemp = ""
    private var altitudeTemp = 0.0
    /**
     * The latest snapshots from the battery, flight controller and remote callbacks. The row
     * builder reads these instead of querying the components.
     */
    private var batteryStateTemp = MMEBatteryState()
    var bufferedWriter:BufferedWriter? = null
    var endIntervalTimer: MMETimer? = null
    private var fcStateTemp = MMEFlightControllerState()
    private var groundSmearTemp = 0.0
    private var groundSpeedTemp = 0.0
    private var logFilePath = ""
    var name = ""
    private var numberOfSatellitesTemp = 0
    /**
     * Last coordinates that were not NaN. startLog seeds them from the aircraft position, and
     * addFlightLogLine substitutes them for NaN readings.
     */
    private var prevValidLat = 0.00
    private var prevValidLon = 0.00
    var rangeToDroneTemp = 0.0
    /**
     * The most recent virtual-stick command. The next row consumes and clears it, so a command is
     * written at most once.
     */
    private var recentVirtualCommand: VirtualCommand? = null
    private var remoteControlPercentageTemp = 0
    private var remoteStateTemp = MMERemoteState()
    /**
     * Start of the current log. The elapsed-time column counts milliseconds from here.
     */
    private var startDate = Date()
    /**
     * Row timer. It is created in startLog and set back to null in stopLog, and cameraGenerated
     * checks it to tell whether a flight is being logged.
     */
    var timer: MMETimer? = null
    override var observerName: String? = "FlightLogger"

    /**
     * Builds one CSV row from the stored callback state and the live drone objects, in the column
     * order of getHeaderStr. It appends the row to logFilePath, then clears the one-shot text
     * fields and queues virtual command data for the next row.
     */
    private fun addFlightLogLine(override: Boolean) {
        // Only an explicit false stops here. A missing flight controller or state yields null,
        // falls through, and is caught by the guards below.
        if (activity.drone.flightController?.state?.isFlying == false ) {
            // we only allow this function to continue if drone is flying
            return
        }
        // When called with true, the method writes nothing.
        if (override) {
            return
        }
        val flightController = activity.drone.flightController ?: return
        val state = flightController.state ?: return
        val acLocation = state.acLocation ?: return

        val dateStr = DateHandler.logTimeStringFromDate(Date())
        var lat = acLocation.coordinate.latitude
        var lon = acLocation.coordinate.longitude
        // A NaN reading is replaced by the last valid value. For example, if latitude is NaN and
        // prevValidLat is 45.1, the row records 45.1 and prevValidLat is left unchanged.
        if (lat.isNaN()) {
            lat = prevValidLat
        } else {
            prevValidLat = lat
        }
        if (lon.isNaN()) {
            lon = prevValidLon
        } else {
            prevValidLon = lon
        }
        // Each piece starts with a space and ends with a comma, matching the comma-space layout of
        // the header. The coordinates are written with seven decimals.
        var accuracyLatLon = String.format(Locale.US," %.7f, %.7f,", lat, lon)

        // prefer the RTK fused position when available
        val fusionLocation = activity.drone.rtk?.rtkState?.mobileStationFusionLocation
        // An RTK fused position replaces the aircraft coordinates and is written with nine
        // decimals. The NaN fallback applies only to the aircraft coordinates.
        if (fusionLocation != null) {
            accuracyLatLon = String.format(Locale.US," %.9f, %.9f,", fusionLocation.coordinate.latitude, fusionLocation.coordinate.longitude)
        }

        val isFlying = if (state.isFlying) 1 else 0

        // Without a gimbal attitude, the row writes fixed defaults: pitch -90, roll 0, yaw 0.
        val AC_Pitch = if (activity.drone.gimbal?.attitudeInDegrees != null) String.format(Locale.US," %.3f,", activity.drone.gimbal?.attitudeInDegrees!!.pitch) else " -90.00,"
        val AC_Roll = if (activity.drone.gimbal?.attitudeInDegrees != null) String.format(Locale.US," %.3f,", activity.drone.gimbal?.attitudeInDegrees!!.roll) else " 0.00,"
        val AC_Yaw = if (activity.drone.gimbal?.attitudeInDegrees != null) String.format(Locale.US, " %.3f,", activity.drone.gimbal?.attitudeInDegrees!!.yaw) else " 0.00,"

        // Every field after the last one in this chain must line up with getHeaderStr. Free-text
        // values are inserted as they are, so any comma in them would shift later columns. This is
        // why the add methods turn commas into underscores.
        val logStr = accuracyLatLon +
                String.format(Locale.US," %.3f,", altitudeTemp) +
                String.format(Locale.US, " %s,", dateStr) +
                String.format(Locale.US, " %d,", numberOfSatellitesTemp) +
                String.format(Locale.US, " %.2f,", groundSpeedTemp) +
                String.format(Locale.US, " %.2f,", rangeToDroneTemp) +
                String.format(Locale.US, " %d,", batteryStateTemp.chargeRemaingInPercent) +
                String.format(Locale.US, " %.3f, %.3f, %.3f,", state.attitude.roll, state.attitude.pitch, state.attitude.yaw) +
                String.format(Locale.US, " %d,",activity.drone.missionExecutioner.photoCount) +
                String.format(Locale.US, " %s,", "--") + // HD signal
                String.format(Locale.US, " %d,", remoteControlPercentageTemp) +
                String.format(Locale.US, " %d,", batteryStateTemp.temperatureInCelsius.toInt()) +
                String.format(Locale.US, " %d,", batteryStateTemp.voltage.toInt()) +
                String.format(Locale.US, " %d,", batteryStateTemp.currentAmps.toInt()) +
                String.format(Locale.US, " %d,", batteryStateTemp.chargeRemaingmAh.toInt()) +
                String.format(Locale.US, " %d,", batteryStateTemp.fullChargeCapacitymAh.toInt()) +
                String.format(Locale.US, " %d,", batteryStateTemp.numberOfDischarges) +
                String.format(Locale.US, " %d,", flightController.flightModeVal) +
                String.format(Locale.US, " %.3f,", DateHandler.secondsSince1970(Date())) + // System time
                String.format(Locale.US, " %d,", ((DateHandler.secondsSince1970(Date())*1000.0) - (DateHandler.secondsSince1970(state.timeStamp)*1000.0)).toInt()) + // last update time
                String.format(Locale.US, " %d,", remoteControlPercentageTemp) + // radioChannel
                String.format(Locale.US, " %d,", remoteStateTemp.rightStick.verticalPosition + 1024) + // Rc_elevator
                String.format(Locale.US, " %d,", remoteStateTemp.rightStick.horizontalPosition + 1024) + // Rc_aileron
                String.format(Locale.US, " %d,", remoteStateTemp.leftStick.verticalPosition + 1024) + // Rc_throttle
                String.format(Locale.US, " %d,", remoteStateTemp.leftStick.horizontalPosition + 1024) + // Rc_rudder
                String.format(Locale.US, " %d,", 0) + // Rc_gyro
                String.format(Locale.US, " %s,", droneTypeTemp) +
                String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage1) +
                String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage2) +
                String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage3) +
                String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage4) +
                String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage5) +
                String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage6) +
                String.format(Locale.US, " %d,", 0) + // Video
                String.format(Locale.US, " %d,", isFlying) +
                String.format(Locale.US, " %d,", ((DateHandler.secondsSince1970(Date()) * 1000.0) - (DateHandler.secondsSince1970(startDate)*1000.0)).toInt()) +
                AC_Pitch + // gimbal pitch
                AC_Roll + // gimbal roll
                AC_Yaw + // gimbal yaw
                String.format(Locale.US, " %.3f,", state.velocityX) + // velocity x
                String.format(Locale.US, " %.3f,", state.velocityY) + // velocity y
                String.format(Locale.US, " %.3f,", state.velocityZ) + // velocity z
                String.format(Locale.US, " %.1f,", groundSmearTemp) + // ground smear
                String.format(Locale.US, " %s,", appVersion) + // app version and device
                String.format(Locale.US, " %s,", aircraftTempName) +
                String.format(Locale.US, " %s,", aircraftFirmwareVersionTemp) +
                String.format(Locale.US, " %s,", aircraftSerialNumberTemp) +
                String.format(Locale.US, " %s,", batteryFirmwareVersionTemp) +
                String.format(Locale.US, " %s,", batterySerialNumberTemp) +
                String.format(Locale.US, " %d,", batteryStateTemp.lifeTimeRemaining) +
                String.format(Locale.US, " %s,", appTipTemp) + // appTip
                String.format(Locale.US, " %s,", appWarningTemp) + // appWarning
                String.format(Locale.US, " %d,", activity.missionPlanner.mission.surveyCornerStartIndex) +
                String.format(Locale.US, " %d,", activity.drone.missionExecutioner.surveyCornerTargetIndex) +
                String.format(Locale.US, " %d,", activity.drone.missionExecutioner.targetWPIndex) +
                String.format(Locale.US, " %s,", diagnosticErrorTemp) +
                String.format(Locale.US, " %.7f,", activity.drone.camera.focalLength) +
                String.format(Locale.US, " %.1f", state.ultrasonicHeightInMeters)
        // Called from the timer's IO coroutine. The file is opened in append mode for each row.
        writeContent(logStr, logFilePath)
        // Clearing these makes identity data, tips, warnings and diagnostics one-shot. Each value
        // shows in the row after it was set, and the column is empty afterwards until something
        // new arrives.
        appVersion = ""
        aircraftTempName = ""
        aircraftFirmwareVersionTemp = ""
        aircraftSerialNumberTemp = ""
        appTipTemp = ""
        appWarningTemp = ""
        droneTypeTemp = ""
        diagnosticErrorTemp= ""
        batteryFirmwareVersionTemp= ""
        batterySerialNumberTemp= ""
        // Because the fields are filled after the row is written, command data lands in the
        // following row. For the first command of a flight, the columns receive labels: with
        // pitchIsVelocity true, the Aircraft Firmware column reads "v_Pitch". Later commands write
        // numbers: a vpitch of 1.5 appears as "1.50".
        if (recentVirtualCommand != null) {
            if (!doneFirstVirtualHeadLine) {
                aircraftTempName = "virt_altitude"
                if (recentVirtualCommand!!.pitchIsVelocity) {aircraftFirmwareVersionTemp = "v_Pitch"} else {aircraftFirmwareVersionTemp = "a_Pitch"}
                if (recentVirtualCommand!!.rollIsVelocity) {aircraftSerialNumberTemp = "v_Roll"} else {aircraftSerialNumberTemp = "a_Roll"}
                if (recentVirtualCommand!!.yawIsVelocity) {batteryFirmwareVersionTemp = "v_Yaw"} else {batteryFirmwareVersionTemp = "a_Yaw"}
                doneFirstVirtualHeadLine = true
            } else {
                aircraftTempName = String.format(Locale.US,"%.2f",recentVirtualCommand!!.valtitude)
                if (recentVirtualCommand!!.pitchIsVelocity) {aircraftFirmwareVersionTemp = String.format(Locale.US,"%.2f",recentVirtualCommand!!.vpitch)} else {aircraftFirmwareVersionTemp = String.format(Locale.US,"%.2f",recentVirtualCommand!!.apitch)}
                if (recentVirtualCommand!!.rollIsVelocity) {aircraftSerialNumberTemp = String.format(Locale.US,"%.2f",recentVirtualCommand!!.vroll)} else {aircraftSerialNumberTemp = String.format(Locale.US,"%.2f",recentVirtualCommand!!.aroll)}
                if (recentVirtualCommand!!.yawIsVelocity) {batteryFirmwareVersionTemp = String.format(Locale.US,"%.2f",recentVirtualCommand!!.vyaw)} else {batteryFirmwareVersionTemp = String.format(Locale.US,"%.2f",recentVirtualCommand!!.ayaw)}
            }
            recentVirtualCommand = null
        }
    }

    /**
     * Commas become underscores so the message stays in one CSV column. For example, "Low battery,
     * RTH" followed by "Paused" gives "Low battery_ RTH / Paused".
     */
    fun addNewAppWarning(newWarning: String) {
        val stringToAdd = newWarning.replace(",", "_")
        if (appWarningTemp != "") {
            appWarningTemp = appWarningTemp + " / " + stringToAdd
        } else {
            appWarningTemp = stringToAdd
        }
    }

    /**
     * Follows the same joining rule as warnings, but writes to the App_Tip column. The accumulated
     * text is also sent to the debug log.
     */
    fun addNewAppTip(newTip: String) {
        val tipToAdd = newTip.replace(",", "_")
        if (appTipTemp != "") {
            appTipTemp = "$appTipTemp / $tipToAdd"
        } else {
            appTipTemp = tipToAdd
        }
        Log.d("TESTINGTIP", appTipTemp)
    }

    /**
     * Repeats are skipped by a substring test on the whole accumulated string. For example, with
     * "IMU warm-up" already stored, a new "IMU" is not added. The first entry is always stored.
     */
    fun addNewDJIDiagnosticStr(newError: String) {
        val errorToAdd = newError.replace(",", "_")
        if (diagnosticErrorTemp != "") {
            if (diagnosticErrorTemp.contains(errorToAdd)) {
                return
            }
            diagnosticErrorTemp = "$diagnosticErrorTemp / $errorToAdd"

        } else {
            diagnosticErrorTemp = errorToAdd
        }
    }

    /**
     * Upload result callbacks from AirData and DroneLogBook are received but not recorded.
     */
    override fun adLogUploadedCompleted(names: List<String>, error: MMEError?) {
    }

    override fun adLogUploadedProgress(uploaded: Int, expected: Int) {
    }

    override fun batteryDidUpdate(state: MMEBatteryState) {
        batteryStateTemp = state
    }

    /**
     * A null version or serial leaves the previous value in place. The error argument is not
     * examined.
     */
    override fun batteryFoundFirmwareVersion(version: String?, error: MMEError?) {
        if (version != null) {
            batteryFirmwareVersionTemp = version
        }
    }

    override fun batteryFoundSerialNumber(num: String?, error: MMEError?) {
        if (num != null) {
            batterySerialNumberTemp = num
        }
    }

    /**
     * Both the focus result and any error text go to the App_Warning column.
     */
    override fun cameraFocused(errorMessage: String?) {
        if (errorMessage == null) {
            addNewAppWarning("Setting Focus Success.")
        } else {
            addNewAppWarning(errorMessage)
        }
    }

    /**
     * The file name is always added as a tip. "Photo" is added before it only while surveying on a
     * mission that stops to take images.
     */
    override fun cameraGenerated(media: MMEMediaFile) {
        if (activity.drone.missionExecutioner.isSurveying && activity.missionPlanner.mission.stopToImage) {
            Log.d("TESTINGNIR", "DJICAMERAV5 camera generated and adding PHOTO and tip for ${media.fileName}")
            addNewAppTip("Photo")
        } else {
            Log.d("TESTINGNIR", "DJICAMERAV5 camera generated and adding tip just for ${media.fileName}")

        }
        addNewAppTip(media.fileName)

        // if we aren't flying then the timer won't be on
        if (timer != null && media.fileType != MMEMediaFileType.MOV) {
            // The photo update needs both a flight and a mission identifier; if either is missing,
            // the method returns quietly.
            val currentFlightUUID = flightUUID ?: return
            val missionUUID = activity.missionPlanner.missionUUID ?: return
            activity.missionDataLogger.updatePhotos(media.fileName, currentFlightUUID, missionUUID, activity.drone.missionExecutioner.redDotReached) { }
        }
    }

    /**
     * The communicator percentage fills the RC Signal column and, in the row builder, the
     * radioChannel column too.
     */
    override fun communicatorDidUpdate(percentage: Int) {
        remoteControlPercentageTemp = percentage
    }

    /**
     * The KML path is derived from the CSV path by text replacement. For example,
     * ".../MapPilot-x.csv" becomes ".../MapPilot-x.kml". The generator is given both paths.
     */
    private fun convertToKML() {
        val kmlURL = KMLGenerator(activity.accountManager.application)
        kmlURL.createAtPath(logFilePath.replace(".csv", ".kml"), logFilePath) { }
    }

    override fun dlbCSVUploadCompleted(names: List<String>, error: MMEError?) {
    }

    override fun dlbCSVUploadProgress(uploaded: Int, expected: Int) {
    }

    override fun drone(smear: Double) {
        groundSmearTemp = smear
    }

    /**
     * The speed is written with two decimals. For example, 4.5 gives "Adjusted flight speed to
     * 4.50", or the ERROR form when an error is present.
     */
    override fun droneAutoAdjusted(speed: Double, error: MMEError?, message: String?) {
        val tempStr = if (error != null) {
            String.format(Locale.US, "ERROR adjusting flight speed to %.2f", speed)
        } else {
            String.format(Locale.US, "Adjusted flight speed to %.2f", speed)
        }
        addNewAppWarning(tempStr)
    }

    override fun flightControllerMessage(message: String) {
        addNewAppWarning(message)
    }

    /**
     * Stores altitude, satellites and speed for the row. The whole state is also kept, because
     * startLog reads the aircraft position from it.
     */
    override fun flightControllerState(state: MMEFlightControllerState) {
        altitudeTemp = state.ATL
        numberOfSatellitesTemp = state.numOfSatallites
        groundSpeedTemp = state.groundSpeed
        fcStateTemp = state
    }

    /**
     * Runs on the UI thread. On success it writes a one-line mission summary as a warning and then
     * starts the log. On error, or when there is no home point, no log is started.
     */
    override fun flightStarted(error: MMEError?) {
        Log.d("TESTINGWayline", "flightlogger flight started")
        activity.runOnUiThread {
            val hpLocation = activity.drone.flightController?.state?.hpLocation ?: return@runOnUiThread
            if (error == null) {
                // Pending warnings are dropped so the summary starts the App_Warning column of the
                // new flight.
                appWarningTemp = ""
                val activeConnectStr = if (!activity.missionPlanner.mission.isActiveConnect) "Active Connection: No" else "Active Connection: Yes"
                val latLonStr = String.format(
                    Locale.US,
                    "Lat/Long: %.5f/%.5f",
                    hpLocation.coordinate.latitude,
                    hpLocation.coordinate.longitude
                )
                // A third-party camera whose settings are not the custom set is reported as
                // "None". A non-third-party camera with no name is reported as "Unknown".
                // Otherwise the camera's name is used.
                val cameraName = if ((activity.drone.camera.isThirdParty && activity.drone.camera.settingsNumber != CameraSettingsNumberController.customCamera()) || activity.drone.camera.name == null) {
                    if (activity.drone.camera.isThirdParty) "None" else activity.drone.camera.name ?: "Unknown"
                } else {
                    activity.drone.camera.name ?: "Unknown"
                }
                var appWarning: String = String.format(
                    Locale.US,
                    "Starting Mission from %s Camera: %s - Overlap: %d/%d - %s",
                    latLonStr,
                    cameraName,
                    activity.missionPlanner.mission.alongTrackOverlap,
                    activity.missionPlanner.mission.acrossTrackOverlap,
                    activeConnectStr
                )
                // The RTK part appears only when an RTK component exists. It reads YES only when
                // RTK is marked as in use.
                val rtk = activity.drone.rtk
                if (rtk != null) {
                    appWarning +=
                        if (rtk.rtkState?.isRTKBeingUsed == true) {
                            " - RTK: YES"
                        } else {
                            " - RTK: NO"
                        }
                }
                if (activity.missionPlanner.mission.isTerrainAdjusted) {
                    val dataSource = activity.terrainDataSourceManager.dataSource
                    if (dataSource != null) {
                        // Commas are removed from the data source name rather than replaced,
                        // keeping the summary in one column.
                        appWarning += " - Terrain: ${dataSource.name.replace(",","")}"
                    }
                }

                if (activity.drone.requiresVirtualControl ||
                    activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting")
                    || activity.drone.missionExecutioner.isVirtual) {
                    appWarning += " - VirtualSticks"
                }

                // A non-zero offset is written with no decimals. For example, 12.4 gives " -
                // Offset: 12m".
                if (activity.missionPlanner.mission.targetGroundLevelOffset != 0.0) {
                    appWarning += String.format(Locale.US, " - Offset: %.0fm", activity.missionPlanner.mission.targetGroundLevelOffset)
                }

                // Appends country then language, for example "US.en".
                appWarning += " - Locale: " + Locale.getDefault().country + "." + Locale.getDefault().language
                addNewAppWarning(appWarning)
                startLog()
                // This runs after startLog, which has already generated flightUUID, so the
                // camera's media information carries the new flight's identifier.
                val latestUserName = "Map Pilot - " + flightUUID
                activity.drone.camera.setCustomMediaInformation(latestUserName)
            }
        }
    }

    /**
     * Each fly-zone event becomes a warning with its event name and message. The warning and tip
     * forms also include the number of zones involved.
     */
    override fun flySafeReturnHomeEventRecorded(returnHomeEvent: MMEFlySafeReturnHomeEvent) {
        addNewAppWarning("FlySafeRTHEvent: ${returnHomeEvent.event.name} ${returnHomeEvent.message}")
    }

    override fun flySafeSeriousWarningRecorded(seriousWarning: MMEFlySafeSeriousWarning) {
        addNewAppWarning("FlySafeSeriousWarningEvent: ${seriousWarning.event.name} ${seriousWarning.message} zones:${seriousWarning.zones.size}")
    }

    override fun flySafeTipRecorded(tip: MMEFlySafeTip) {
        addNewAppWarning("FlySafeTip: ${tip.event.name} ${tip.message} zones:${tip.zones.size}")
    }

    override fun flySafeWarningRecorded(warning: MMEFlySafeWarning) {
        addNewAppWarning("FlySafeWarningEvent: ${warning.event.name} ${warning.message} zones:${warning.zones.size}")
    }

    /**
     * The order of these columns defines the log layout. addFlightLogLine must append fields in
     * exactly this sequence.
     */
    private fun getHeaderStr(): String {
        return "Latitude, Longitude, Altitude (m), Time, Sats, Speed (m/s), Range (m), Battery (%), Roll (deg), Pitch (deg), Yaw (deg), Images, HD Signal (%), RC Signal (%), Battery Temp (C), Battery Voltage (mV), Battery Current (mA), Battery Energy (mAh), Battery Capacity (mAh), Battery Discharges, flyState, timestamp (Unix), LastUpdate (ms), radioChannel, Rc_elevator, Rc_aileron, Rc_throttle, Rc_rudder, Rc_gyro, Dronetype, Battery_Cell1 (mV), Battery_Cell2 (mV), Battery_Cell3 (mV), Battery_Cell4 (mV), Battery_Cell5 (mV), Battery_Cell6 (mV), Video, isFlying, elapsedTime (ms), gimbalPitch (deg), gimbalRoll (deg), gimbalYaw (deg), VelocityX (m/s), VelocityY (m/s), VelocityZ (m/s), GroundSmear (cm), App Version, Aircraft Name, Aircraft Firmware, Aircraft Serial Number, Battery Firmware, Battery Serial Number, Battery Lifetime (%), App_Tip, App_Warning, CurrentFlightStartingIndex, CurrentFlightLastVisitedWaypoint, PreviousFlightEndingWaypointIndex, DJIDiagnosticError, Focal Length (m), Ultrasonic Height (m)"
    }

    /**
     * Only successful resume and pause operations are logged; errors are ignored here.
     */
    override fun missionContinued(error: MMEError?) {
        if (error == null) {
            addNewAppWarning("Mission resumed.")
        }
    }

    override fun missionExecutionUpdate(message: String) {
        addNewAppWarning(message)
    }

    /**
     * Leaving during a survey marks an "Abandonment Point" tip. A manual takeover logs the
     * remote's switch message, or nothing if no remote component exists.
     */
    override fun missionExited(event: MMEMissionExitEvent) {
        if (event.surveying) {
            addNewAppTip("Abandonment Point")
        }

        if (event.type == MMEMissionExitType.GO_HOME) {
            addNewAppWarning("Transitioned to Go Home.")
        } else if (event.type == MMEMissionExitType.MANUAL_TAKE_OVER) {
            val remoteComp = activity.drone.remote
            remoteComp ?: return
            addNewAppWarning(remoteComp.getSwitchedAppTipMessage())
        }
    }

    override fun missionPaused(error: MMEError?) {
        if (error == null) {
            addNewAppWarning("Mission paused.")
        }
    }

    /**
     * Landing and an in-air restart both end the current log on the UI thread, after adding a tip.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity.runOnUiThread{
            addNewAppTip("Landed")
            stopLog()
        }
    }

    override fun missionUpdateRestartedInAir() {
        activity.runOnUiThread{
            addNewAppTip("In Air Restart")
            Log.d("TESTINGFLIGHTLog", "flightlogger, missionUpdateRestartedInAir, current app tip = ${appTipTemp}")
            stopLog()

        }
    }

    /**
     * The new home point is written with six decimals as a tip.
     */
    override fun missionUpdatedHomePoint(newHPLoc: MMELocation) {
        addNewAppTip(String.format(Locale.US, "New home lat/lon %.6f/%.6f", newHPLoc.coordinate.latitude, newHPLoc.coordinate.longitude))
    }

    /**
     * Prepares a new flight log. It advances the flight index within the mission and assigns
     * identifiers. It also resets per-flight text fields, creates the file and header, and
     * registers the flight with the data logger, flight sync and third-party services. Finally it
     * starts the row and interval timers.
     */
    private fun startLog() {
        Log.d("TESTINGTIP", "start log")
        // Each logged flight raises the index by one, and the executioner's mission copy is kept
        // in step. The first flight of a mission is index 1.
        activity.missionPlanner.mission.microMissionIndex += 1
        doneFirstVirtualHeadLine = false
        recentVirtualCommand = null
        activity.drone.missionExecutioner.mission.microMissionIndex = activity.missionPlanner.mission.microMissionIndex
        // On the first flight, the stored storage amount is zeroed and a take-off marker is placed
        // at the aircraft's current location.
        if (activity.missionPlanner.mission.microMissionIndex == 1) {
            activity.mmeUserDefaults.setDoubleValue(0.0, "previousStorageAmount")
            // first flight of the mission, so set the take off point
            activity.mmeMapView.annotationPresenter.makeTakeOffPointAnnotation(activity.drone.flightController?.state?.acLocation!!)
        }

        // A new flight identifier is made for every log. The mission identifier is reused across
        // flights until stopLogging clears it after the red dot is reached. The plan identifier is
        // created only if it is missing.
        flightUUID = UUID.randomUUID().toString().uppercase()
        if (activity.missionPlanner.missionUUID == null) {
            activity.missionPlanner.missionUUID = UUID.randomUUID().toString().uppercase()
        }
        if (activity.missionPlanner.missionPlanUUID == null) {
            Log.d("TESTINGCLEANMISSIONDAT", "missionPlanuuid in mission planner is null!")
            activity.missionPlanner.missionPlanUUID = UUID.randomUUID().toString().uppercase()
        }
        val missionUUID = activity.missionPlanner.missionUUID ?: return
        val missionPlanUUID = activity.missionPlanner.missionPlanUUID ?: return
        val currentFlightUUID = flightUUID ?: return

        // These tips appear in the first row, tying the CSV to its flight, mission and plan
        // identifiers.
        addNewAppTip("FlightID: $currentFlightUUID")
        addNewAppTip("MissionID: $missionUUID")
        addNewAppTip("MissionPlanUUID: $missionPlanUUID")

        val usableLocs = activity.drone.missionExecutioner.uploadedWaypointsAsLocations
        var isTerrainAdjusted = false
        if (activity.terrainManager.state == TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED) {
            isTerrainAdjusted = true
        }

        val flightController = activity.drone.flightController
        flightController ?: return
        // The position comes from the stored flight controller state. Without it, startLog stops
        // here, leaving flightUUID set but creating no file and starting no timers.
        val planeLocation = fcStateTemp.acLocation
        planeLocation ?: return
        prevValidLat = planeLocation.coordinate.latitude
        prevValidLon =planeLocation.coordinate.longitude

        val dateStr = DateHandler.logStringFromDate(Date())
        // The name is built from the current date, and the user's prefix is added when enabled.
        // For example, prefix "SiteA" gives "SiteAMapPilot-<date>.csv".
        name = "MapPilot-$dateStr.csv"
        if (activity.mmeUserDefaults.getBoolValue("csvLogFilePrefixUseToggle") == true) {
            val prefix = activity.mmeUserDefaults.getStringValue("csvLogFilePrefixSetting")
            if (prefix != null) {
                name = prefix + name
            }
        }
        // Combines the subscription tier, app version, build number, device name and OS version
        // into one column value.
        val currentAppVersion = "MPP_${activity.subscriptionTierManager.shortTierStr}_${FlavorUtil().getAppVersion(activity.accountManager.application)}_${MMEFileUtilities.appBuildNumber} / Device: ${DeviceUtilities.deviceName} / ${DeviceUtilities.OSVersion}"
        appVersion = currentAppVersion

        // path of the csv file
        logFilePath = MMEFileUtilities.getDocsPath(activity.accountManager.application) + name
        startDate = Date()

        // Identity values fall back to "N/A" when a component returns null.
        aircraftTempName = "N/A"
        aircraftFirmwareVersionTemp = "N/A"
        aircraftSerialNumberTemp = "N/A"
        val serialRead = flightController.serialNumber
        if (serialRead != null) {
            aircraftSerialNumberTemp = serialRead
        }
        val acName = activity.drone.name
        if (acName != null) {
            aircraftTempName = acName
        }
        val acFirmwareV = activity.drone.firmwareVersionStr
        if (acFirmwareV != null) {
            aircraftFirmwareVersionTemp = acFirmwareV
        }
        val battery = activity.drone.battery
        if (battery != null) {
            val batterySerialReading = battery.serialNumber
            if (batterySerialReading != null) {
                batterySerialNumberTemp = batterySerialReading
            }
        }

        // The diagnostic column of the first row collects setup details. For example, starting
        // from an empty string with no remote name or firmware, and with 7.5 GB total and 3.2 GB
        // available RAM, it becomes "rcmodel: N/A / rcfv: N/A / 7.5t / 3.2aGB".
        val rcModel = activity.drone.remote?.name
        if (rcModel != null) {
            if (diagnosticErrorTemp == "") {
                diagnosticErrorTemp = "rcmodel: $rcModel"
            } else {
                diagnosticErrorTemp = "$diagnosticErrorTemp / rcmodel: $rcModel"
            }
        } else {
            if (diagnosticErrorTemp == "") {
                diagnosticErrorTemp = "rcmodel: N/A"
            } else {
                diagnosticErrorTemp = "$diagnosticErrorTemp / rcmodel: N/A"
            }
        }
        val rcFirmVersion = activity.drone.remote?.firmwareVersionStr
        if (rcFirmVersion != null) {
            diagnosticErrorTemp = "$diagnosticErrorTemp / rcfv: $rcFirmVersion"
        } else {
            diagnosticErrorTemp = "$diagnosticErrorTemp / rcfv: N/A"
        }
        if (diagnosticErrorTemp == "") {
            diagnosticErrorTemp = String.format(Locale.US, "%.1ft / %.1faGB", DeviceUtilities.getTotalRamGB(contextInit = activity), DeviceUtilities.getAvailableRamGB(contextInit = activity))
        } else {
            diagnosticErrorTemp = "$diagnosticErrorTemp" + String.format(Locale.US, " / %.1ft / %.1faGB", DeviceUtilities.getTotalRamGB(contextInit = activity), DeviceUtilities.getAvailableRamGB(contextInit = activity))
        }

        // For terrain-adjusted missions, the stored return-home height is appended with a "+40m"
        // or "+0m" tag, depending on accepted40mIncreaseRTHheight.
        if (activity.missionPlanner.mission.isTerrainAdjusted) {
            if (accepted40mIncreaseRTHheight) {
                if (diagnosticErrorTemp != "") {
                    diagnosticErrorTemp = "$diagnosticErrorTemp" + String.format(Locale.US, " / +40m rthheight: %.1fm ", returnhomeheightset)
                } else {
                    diagnosticErrorTemp = String.format(Locale.US, "+40m rthheight: %.1fm ", returnhomeheightset)
                }
            } else {
                if (diagnosticErrorTemp != "") {
                    diagnosticErrorTemp = "$diagnosticErrorTemp" + String.format(Locale.US, " / +0m rthheight: %.1fm ", returnhomeheightset)
                } else {
                    diagnosticErrorTemp = String.format(Locale.US,"+0m rthheight: %.1fm ", returnhomeheightset)
                }
            }
        }

        droneTypeTemp = activity.drone.productName

        // write the header
        CoroutineScope(Dispatchers.IO).launch {
            writeContent(getHeaderStr(), logFilePath)
        }

        Log.d("TESTINGCLEANMISSIONDAT", "FlightLogger, startLog -> Sync")
        // Runs in order: sync first, then the flight record, then the CSV record. Each step starts
        // in the completion callback of the previous one.
        activity.missionDataLogger.sync(false) { _ ->
            Log.d("TESTINGCLEANMISSIONDAT", "FlightLogger, sync finished -> missionDataLogger.flightStarted()")
            activity.missionDataLogger.flightStarted(currentFlightUUID, missionUUID, missionPlanUUID, flightController.takeOffElev, planeLocation, activity.mmeMapView.annotationPresenter.boundaryMarkerLocations, activity.missionPlanner.surveyCornerLocations, activity.missionPlanner.mission.missionType.rawValue, isTerrainAdjusted, activity.missionPlanner.mission.surveyAltitude, activity.missionPlanner.mission.acrossTrackOverlap, activity.missionPlanner.mission.alongTrackOverlap, activity.missionPlanner.mission.surveySpeed, activity.missionPlanner.mission.isActiveConnect, activity.drone.camera.sensorXPixels.toInt(),  activity.drone.camera.sensorYPixels.toInt(), activity.drone.camera.settingsNumber, "images", activity.drone.productName) { activity.missionDataLogger.csvStarted(currentFlightUUID, missionUUID, missionPlanUUID, name) { } }
        }

        val annotationPresenter = activity.mmeMapView.annotationPresenter
        // The upload to flight sync happens only when the setting is on and both the start and end
        // markers exist on the map.
        if (activity.mmeUserDefaults.getBoolValue("settingFlightSync")
            && annotationPresenter.flightStartPointAnnotation != null && annotationPresenter.flightEndPointAnnotation != null) {
            val startPointLoc = annotationPresenter.flightStartPointAnnotation?.loc ?: return
            val endPointLoc = annotationPresenter.flightEndPointAnnotation?.loc ?: return
            // Linear and spot missions are sent as surveys. The type string maps linear, grid,
            // sampling and spot by name, and anything else becomes "normal".
            val isSurvey = activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR || activity.missionPlanner.mission.missionType ==
                    MMEMissionType.SPOT
            var missionType = "normal"

            if (activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR) {
                missionType = "linear"
            } else if (activity.missionPlanner.mission.missionType == MMEMissionType.GRID) {
                missionType = "grid"
            } else if (activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
                missionType = "sampling"
            } else if (activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
                missionType = "spot"
            }

            // The first flight sends a waypoint path of the plane position, then the survey
            // corners, then the plane position again. Later flights send an empty list for this
            // argument.
            if (activity.missionPlanner.mission.microMissionIndex == 1) {
                val uploadedUsableLocs = mutableListOf<MMELocation>()
                Log.d(
                    "TESTINGALtitude",
                    "FlightLogger ssionPlanner: getRawWaypoint surveyCornercount = ${activity.missionPlanner.surveyCornerLocations.count()}"
                )

                uploadedUsableLocs.add(planeLocation)
                uploadedUsableLocs.addAll(activity.missionPlanner.surveyCornerLocations.toMutableList())
                uploadedUsableLocs.add(planeLocation)

                Log.d(
                    "TESTINGALtitude",
                    "FlightLogger ssionPlanner: getRawWaypoint AFTER surveyCornercount = ${activity.missionPlanner.surveyCornerLocations.count()}"
                )

                Log.d(
                    "TESTINGBasicWaypoint",
                    "FlightLogger: microMissionIndex == 1, usableLocs count = ${usableLocs.count()}"
                )
                activity.flightSync.flightUploaded(
                    waypointLocs = usableLocs.toMutableList(),
                    greenLoc = startPointLoc,
                    redLoc = endPointLoc,
                    boundaryLocs = annotationPresenter.boundaryMarkerLocations.toMutableList(), // returns a list of locations
                    flightNumber = activity.missionPlanner.mission.microMissionIndex, // index of the mission within the larger mission.
                    flightUUID = currentFlightUUID,
                    missionUUID = missionUUID,
                    missionPlanUUID = missionPlanUUID,
                    isLinear = isSurvey, // linear and spot missions are surveys
                    logName = name,
                    missionType = missionType,
                    missionWaypoints = uploadedUsableLocs
                )
            } else {
                Log.d(
                    "TESTINGBasicWaypoint",
                    "FlightLogger: microMissionIndex != 1, usableLocs count = ${usableLocs.count()}"
                )
                activity.flightSync.flightUploaded(
                    waypointLocs = usableLocs.toMutableList(),
                    greenLoc = startPointLoc,
                    redLoc = endPointLoc,
                    boundaryLocs = annotationPresenter.boundaryMarkerLocations.toMutableList(), // returns a list of locations
                    flightNumber = activity.missionPlanner.mission.microMissionIndex, // index of the mission within the larger mission.
                    flightUUID = currentFlightUUID,
                    missionUUID = missionUUID,
                    missionPlanUUID = missionPlanUUID,
                    isLinear = isSurvey, // linear and spot missions are surveys
                    logName = name,
                    missionType = missionType,
                    missionWaypoints = mutableListOf<MMELocation>()
                )
            }
        }

        // AirData is notified only when a token exists, and DroneLogBook only when an email is
        // set.
        if (activity.airData.getToken() != null) {
            activity.airData.logFileCreated(logFilePath) { }
        }
        if (activity.droneLogBook.dlbEmail != null) {
            activity.droneLogBook.logFileCreated(logFilePath) { }
        }

        // timer / start logging
        timer = MMETimer(aCoroutine = CoroutineScope(Dispatchers.IO))
        timer?.startRepeating(100) {
            addFlightLogLine(false)
        }

        // Every 5 seconds, starting 5 seconds after launch, the mission data logger is updated
        // with the current flight, the mission and whether the red dot has been reached.
        endIntervalTimer = MMETimer()
        endIntervalTimer?.startRepeating(1000*5, 1000*5) {
            val intervalFlightUUID = flightUUID
            val intervalMissionUUID = activity.missionPlanner.missionUUID
            if (intervalFlightUUID != null && intervalMissionUUID != null) {
                activity.missionDataLogger.updateFlightLastInterval(intervalFlightUUID, intervalMissionUUID, activity.drone.missionExecutioner.redDotReached) { }
            }
        }
        activity.activeFlightArchiver.saveActiveFlight { }
    }

    /**
     * The timers are stopped and cleared first, so no further rows are written and cameraGenerated
     * stops recording photos. The remaining work runs on an IO coroutine.
     */
    private fun stopLog() {
        Log.d("TESTINGFLIGHTLOG", "STOP log")
        timer?.stop()
        timer = null
        endIntervalTimer?.stop()
        endIntervalTimer = null
        CoroutineScope(Dispatchers.IO).launch {
            stopLogging()
        }
    }

    /**
     * Order matters. The KML is generated from the finished CSV, and the uploads read flightUUID,
     * so reset runs last.
     */
    private fun stopLogging() {
        addFlightLogLine(true)
        convertToKML()
        pushToMME()
        pushToAirData()
        pushToDroneLogbook()

        if (flightUUID == null) {
            reset()
            return
        }

        if (flightUUID == null) {
            reset()
            return
        }

        // If the mission identifier is already gone, the flight identifier is used in its place
        // for the final interval update. Sync runs after that update completes.
        val missionUUID = activity.missionPlanner.missionUUID ?: flightUUID!!
        activity.missionDataLogger.updateFlightLastInterval(flightUUID!!, missionUUID, activity.drone.missionExecutioner.redDotReached) { _ ->
            Log.d("TESTINGCLEANMISSIONDAT", "FlightLogger stop log")
            activity.missionDataLogger.sync(false) { }
        }
        // Reaching the red dot ends the mission. Clearing its identifier makes the next startLog
        // create a new one.
        if (activity.drone.missionExecutioner.redDotReached) {
            activity.missionPlanner.missionUUID = null
        }
        reset()
        Log.d("TESTINGFlightLog", "stopLogging finished...")
    }

    /**
     * Adds a newline and appends the text as UTF-8, opening and closing the file on each call. A
     * missing file is created by the append stream.
     */
    private fun writeContent(content: String, logFilePath: String) {
        try {
            var newContent = content
            newContent += "\n"
            // append to the existing log file
            FileOutputStream(File(logFilePath), true).bufferedWriter(Charsets.UTF_8).use {
                it.append(newContent)
            }
        } catch (exception: Exception) {
            Firebase.crashlytics.log("Flight Logger: Exception: ${exception.message}")
        }
    }

    /**
     * The delegate is set before uploading so that progress and completion callbacks reach this
     * object. A toast announces the upload.
     */
    private fun pushToAirData() {
        if (activity.airData.getToken() != null) {
            activity.airData.delegate = this
            activity.airData.uploadFiles()
            showToast(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.uploading_to_airdata))
        }
    }

    private fun pushToDroneLogbook() {
        if (activity.droneLogBook.dlbEmail != null) {
            activity.droneLogBook.uploadDelegate = this
            activity.droneLogBook.uploadFiles()
            showToast(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.uploading_to_drone_logbook))
        }
    }

    /**
     * Requires a stored account token, the flight sync setting and a flight identifier. The upload
     * is marked finished, together with whether the red dot was reached.
     */
    private fun pushToMME() {
        if (activity.accountManager.getStoredToken() == null) {
            return
        }
        if (activity.mmeUserDefaults.getBoolValue("settingFlightSync") == true) {
            if (flightUUID != null) {

                showToast(
                    activity.resources.getString(
                        com.pridevan.dronekitlibrary.R.string.uploading_flight_log_toast
                    )
                )
                activity.flightSync.flightFinished(flightUUID!!, activity.drone.missionExecutioner.redDotReached)
            } else {
                Log.d("TESTINGACINFO", "there is no flight uuid, so we are not uploading")
            }
        }
    }

    /**
     * Photo commands are written as tips. A successful response adds a "Photo" tip, and an error
     * becomes a warning.
     */
    override fun takePhotoCommanded(message: String) {
        addNewAppTip(message)
    }

    override fun takePhotoResponse(errorMessage: String?) {
        if (errorMessage == null) {
            Log.d("TESTINGNIR", "takephotoresponse succes 'photo'")
            addNewAppTip("Photo")
        } else {
            addNewAppWarning("Photo Error: ${errorMessage}")
        }
    }

    /**
     * The count is not used; repeated strings are already filtered by addNewDJIDiagnosticStr.
     */
    override fun newDiagnosticForLog(englishStr: String, count: Int) {
        addNewDJIDiagnosticStr(englishStr)
    }

    /**
     * Label diagnostics are shown to the user as toasts and are not written to the log.
     */
    override fun newDiagnosticForMessageLabel(str: String) {
        showToast(str)
    }

    /**
     * The command is held until the next row is built.
     */
    override fun missionUpdateVirtualCommand(virtualCommand: VirtualCommand) {
        recentVirtualCommand = virtualCommand
    }

    /**
     * Clears the per-flight text and identifier. Other stored fields keep their values until
     * startLog overwrites them.
     */
    fun reset() {
        Log.d("TESTINGTIP", "RESET APP TIP TEMP")
        appTipTemp = ""
        appWarningTemp = ""
        name = ""
        flightUUID = null
    }

    /**
     * Writes the waypoint index and next position as a tip. It also leaves a Crashlytics
     * breadcrumb with the executioner's target and survey corner indices.
     */
    override fun reachedWaypoint(location: MMELocation, index: Int) {
        addNewAppTip("Reached Waypoint $index - Next Waypoint: ${String.format(Locale.US, "%.6f / %.6f", location.coordinate.latitude, location.coordinate.longitude)}")
        Firebase.crashlytics.log("Reached waypoint: $index, exec target: ${activity.drone.missionExecutioner.targetWPIndex}, survey corner index: ${activity.drone.missionExecutioner.surveyCornerTargetIndex}")
    }

    override fun remoteUpdated(state: MMERemoteState) {
        remoteStateTemp = state
    }

    /**
     * Posts to the UI thread, because callers such as the upload methods run on an IO coroutine.
     */
    fun showToast(message: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Logs both the current and the commanded gimbal angle as a tip.
     */
    override fun updatedGimbalAngle(currentValue: Int, commandedValue: Int) {
        addNewAppTip("gimbal angled updated $currentValue - $commandedValue")
    }

}
