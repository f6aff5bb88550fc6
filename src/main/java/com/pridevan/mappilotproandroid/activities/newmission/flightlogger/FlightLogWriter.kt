/*
 * Writes a comma-separated flight log for a mission. startWriting appends a header row, then a
 * repeating timer appends one data row per tick, and stopWriting stops the timers and appends a
 * final row. Each row is built by makeDataString from two sources: the drone and mission objects
 * reached through the activity, and the public Temp fields, which this class reads only when a row
 * is built. Text fields are one-shot, because resetOneTimeVariables blanks them after each row.
 * All file appends run through writeContent on one dedicated thread, and a second timer
 * periodically reports mission progress to the mission data logger.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteState
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Date
import java.util.Locale

class FlightLogWriter (activityInit: NewMissionActivity, flightLoggerInit: FlightLogger) {

    /**
     * Every row reads the drone, mission planner, mission executioner and lifecycleScope through
     * this activity, so it must stay valid while either timer runs.
     */
    var activity : NewMissionActivity
    var flightLogger : FlightLogger

    /**
     * These text fields start as "N/A" only until the first row is built. After that,
     * resetOneTimeVariables sets them to empty strings, so later rows leave these columns empty
     * unless the fields are assigned again.
     */
    var aircraftTempName : String = "N/A"
    var aircraftSerialNumberTemp : String = "N/A"
    var aircraftFirmwareVersionTemp : String = "N/A"
    var batteryFirmwareVersionTemp : String = "N/A"
    var batterySerialNumberTemp : String = "N/A"
    var appTipTemp : String = ""
    var appWarningTemp : String = ""
    var droneTypeTemp : String = ""
    var diagnosticErrorTemp : String = ""
    /**
     * This class never resets the numeric values and state snapshots, so each row repeats the last
     * value assigned to them.
     */
    var groundSmearTemp : Double = 0.0
    var rangeToDroneTemp = 0.0
    var altitudeTemp = 0.0
    var numberOfSatellitesTemp = 0
    var groundSpeedTemp = 0.0
    var remoteControlPercentageTemp = 0
    var batteryStateTemp : MMEBatteryState = MMEBatteryState()
    var remoteStateTemp : MMERemoteState = MMERemoteState()
    var fcStateTemp : MMEFlightControllerState = MMEFlightControllerState()
    /**
     * resetOneTimeVariables consumes and clears this command, so any one virtual command affects
     * at most one row.
     */
    var recentVirtualCommand : VirtualCommand? = null
    /**
     * startWriting clears this flag, so the first virtual command of each log writes column labels
     * instead of numbers.
     */
    var doneFirstVirtualHeadLine = false
    /**
     * Both timers stay null until startWriting creates them. Before then, the safe calls that
     * start them do nothing.
     */
    var writeTimer : MMETimer? = null
    var endIntervalTimer : MMETimer? = null
    /**
     * This is the baseline for the elapsed-milliseconds column (#38). startWriting overwrites it
     * at the start of each log.
     */
    var startDate = Date()
    var appVersion = ""
    /**
     * These hold the last non-NaN coordinates. They start at 0.0, so a NaN arriving before any
     * valid fix is logged as 0.0.
     */
    private var prevValidLat = 0.0
    private var prevValidLon = 0.0

    /**
     * File appends run on this single worker thread, so at most one writeContent body executes at
     * a time and two lines never interleave within the file.
     */
    @ObsoleteCoroutinesApi
    @OptIn(ObsoleteCoroutinesApi::class)
    private val flightLogDispatcher = newSingleThreadContext("FlightLogThread")

    init {
        activity = activityInit
        flightLogger = flightLoggerInit

        // appVersion is built once here, but resetOneTimeVariables clears it after the first row,
        // so the version text lands only in the first data row. Example: tier "P", version "4.1"
        // and build 12 give "MPP_P_4.1_12 / Device: " followed by the device name, " / " and the
        // OS version.
        val tierStr = MMEApplication.instance.subscriptionTierManager.shortTierStr
        val appVersionStr = FlavorUtil().appVersion
        val buildNum = MapPilotBuildDate.appBuildNumber
        val deviceNameStr = DeviceUtilities.deviceName
        val OsVersionStr = DeviceUtilities.OSVersion
        appVersion = "MPP_" + tierStr + "_" + appVersionStr + "_" + buildNum.toString() + " / Device: " + deviceNameStr + " / " + OsVersionStr
    }

    /**
     * The titles form one line with no trailing comma, which matches the last data field; that
     * field is also written without a trailing comma. Titles correspond by position to the
     * concatenation order in makeDataString, so a new column has to go into both at the same
     * position.
     */
    private fun getHeaderStr(): String {
        // note, the order of the text here matters. String building below happens in the same order
        var headerLine = ""
        headerLine += "Latitude, Longitude, Altitude (m), Time, Sats, Speed (m/s), Range (m), "
        headerLine += "Battery (%), Roll (deg), Pitch (deg), Yaw (deg), Images, "
        headerLine += "HD Signal (%), RC Signal (%), Battery Temp (C), "
        headerLine += "Battery Voltage (mV), Battery Current (mA), Battery Energy (mAh), Battery Capacity (mAh), "
        headerLine += "Battery Discharges, flyState, timestamp (Unix), LastUpdate (ms), "
        headerLine += "radioChannel, Rc_elevator, Rc_aileron, Rc_throttle, Rc_rudder, Rc_gyro, "
        headerLine += "Dronetype, Battery_Cell1 (mV), Battery_Cell2 (mV), Battery_Cell3 (mV), "
        headerLine += "Battery_Cell4 (mV), Battery_Cell5 (mV), Battery_Cell6 (mV), Video, "
        headerLine += "isFlying, elapsedTime (ms), gimbalPitch (deg), gimbalRoll (deg), gimbalYaw (deg), "
        headerLine += "VelocityX (m/s), VelocityY (m/s), VelocityZ (m/s), "
        headerLine += "GroundSmear (cm), App Version, "
        headerLine += "Aircraft Name, Aircraft Firmware, Aircraft Serial Number, "
        headerLine += "Battery Firmware, Battery Serial Number, Battery Lifetime (%), "
        headerLine += "App_Tip, App_Warning, "
        headerLine += "CurrentFlightStartingIndex, CurrentFlightLastVisitedWaypoint, PreviousFlightEndingWaypointIndex, "
        headerLine += "DJIDiagnosticError, "
        headerLine += "Focal Length (m), Ultrasonic Height (m)"

        return headerLine
    }

    /**
     * Call this before anything that starts a timer. It resets startDate and the virtual label
     * flag, and it stops any old timers before replacing them, so a restart does not leave two
     * writers ticking. It then appends the header and starts the row timer. The end-interval timer
     * is only created here; startMissionDataLoggerEndIntervalUpdates is what starts it.
     */
    suspend fun startWriting()  {
        startDate = Date()

        doneFirstVirtualHeadLine = false

        writeTimer?.stop()
        writeTimer = null
        writeTimer = MMETimer()
        endIntervalTimer?.stop()
        endIntervalTimer = null
        endIntervalTimer = MMETimer()

        val headerStr = getHeaderStr()
        // The header write is awaited, so the header reaches the file before the row timer is
        // started.
        writeContent(headerStr, flightLogger.logFilePath);

        continueWritingAfterHeader()
    }

    /**
     * Both timers stop first, so no new tick rows are produced, and then one last row is appended
     * and awaited. If the flight controller, its state or the aircraft location is missing, no
     * final row is written.
     */
    suspend fun stopWriting() {
        writeTimer?.stop()
        endIntervalTimer?.stop()

        val dataString = makeDataString() ?: return
        writeContent(dataString, flightLogger.logFilePath);

        Log.d("IAR", "FlightLogWriter stopWriting() - current appTip = $appTipTemp)" )
    }

    private fun continueWritingAfterHeader() {
        // Each tick builds its row immediately, capturing the state at that moment, and passes
        // only the finished string to a coroutine. Ticks where makeDataString returns null are
        // skipped. The launch belongs to the activity's lifecycleScope, so writes still pending
        // when the activity is destroyed are cancelled.
        writeTimer?.startRepeating(100) {
            val dataString = makeDataString() ?: return@startRepeating
            activity.lifecycleScope.launch {
                writeContent(dataString, flightLogger.logFilePath);
            }
        }
    }

    fun startMissionDataLoggerEndIntervalUpdates() {
        // While the mission planner has no mission UUID, ticks are skipped. Otherwise each tick
        // sends this flight's UUID, the mission UUID and the executioner's redDotReached value to
        // the mission data logger.
        endIntervalTimer?.startRepeating(5000, 5000) {
            val missionUUIDStr = activity.missionPlanner.missionUUID ?: return@startRepeating
            activity.lifecycleScope.launch {
                MMEApplication.instance.missionDataLogger.updateFlightLastInterval(flightLogger.flightUUID, missionUUIDStr, activity.drone.missionExecutioner.redDotReached)
            }
        }
    }

    @ObsoleteCoroutinesApi
    @OptIn(ObsoleteCoroutinesApi::class)
    internal suspend fun writeContent(content: String, filePathStr: String) {
        // The file is opened in append mode on every call and closed by use, which also flushes
        // the buffer. Each call therefore adds one newline-terminated line and no handle stays
        // open between rows. UTF-8 is set explicitly, so the encoding does not depend on the
        // device default.
        withContext(flightLogDispatcher){
            // add a newline to the content parameter before writing it to the file
            val contentStr = content + "\n"

            // internal storage file
            try {
                val fOut = FileOutputStream(File(filePathStr), true /* append */)
                val myOutWriter = OutputStreamWriter(fOut, Charsets.UTF_8)
                val bufOut = BufferedWriter(myOutWriter)
                bufOut.use {
                    bufOut.append(contentStr)
                }
            }
            catch (e: Exception) {
                // Failures are logged to Crashlytics and swallowed. That line is lost, but callers
                // are not interrupted and later rows still attempt their own appends.
                Firebase.crashlytics.log("Flight Logger: Exception: " + e.message)
            }
        }
    }

    /**
     * Returns null, so nothing is written, while the flight controller, its state or the aircraft
     * location is unavailable. Every field is formatted with Locale.US, so decimals always use a
     * dot, never a comma that would split a column. Every field except the last starts with a
     * space and ends with a comma.
     */
    private fun makeDataString() : String? {

        val flightController = activity.drone.flightController ?: return null
        val flightControlState = flightController.state ?: return null
        val acLocation = flightControlState.acLocation ?: return null
        val rtk = activity.drone.rtk ?: null
        val gimbal = activity.drone.gimbal ?: null

        var outputStr  = ""

        var lat : Double = acLocation.latitude
        var lon : Double = acLocation.longitude
        // A NaN coordinate is replaced by the last valid value for that axis. Latitude and
        // longitude are handled independently, and a valid value updates its fallback.
        if (lat.isNaN()) {
            lat = prevValidLat
        }
        else {
            prevValidLat = lat
        }
        if (lon.isNaN()) {
            lon = prevValidLon
        }
        else {
            prevValidLon = lon
        }

        // if RTK exists, use the mobileStationFusionLocation
        var laLoStr = String.format(Locale.US, " %.7f, %.7f,", lat, lon)
        // When present, the RTK fusion location overrides the aircraft fix and is written with 9
        // decimals instead of 7. It bypasses the NaN fallback above and does not update
        // prevValidLat or prevValidLon.
        rtk?.let {
            it.rtkState?.let {
                it.mobileStationFusionLocation?.let {
                    laLoStr = String.format(Locale.US, " %.9f, %.9f,", it.latitude, it.longitude)
                }
            }
        }


        var altStr = String.format(Locale.US, " %.3f,", altitudeTemp)
        var timeStr = String.format(Locale.US, " %s,", DateHandler.logTimeStringFromDate(Date()))
        var satStr = String.format(Locale.US, " %d,", numberOfSatellitesTemp)
        var speedStr = String.format(Locale.US, " %.2f,", groundSpeedTemp)
        var altStr2 = String.format(Locale.US, " %.2f,", rangeToDroneTemp)
        // Battery columns come from the batteryStateTemp snapshot. Temperature, voltage, current
        // and the mAh values are truncated by toInt, so 15432.8 becomes 15432.
        var crattStr = String.format(Locale.US, " %d,", batteryStateTemp.chargeRemaingInPercent)
        var attitudeStr = String.format(Locale.US, " %.3f, %.3f, %.3f,", flightControlState.attitude.roll, flightControlState.attitude.pitch, flightControlState.attitude.yaw)
        var photos = 0
        // The photo count stays 0 when there is no mission responder.
        activity.missionResponder?.let {
            photos = it.photoCount
        }
        var cameraCountStr = String.format(Locale.US, " %d,", photos)
        var videoStr = String.format(Locale.US, " %s,", "--") // no video recording anymore, just send a dummy value
        var txsignalStr = String.format(Locale.US, " %d,", remoteControlPercentageTemp)
        var batteryTempStr = String.format(Locale.US, " %d,", batteryStateTemp.temperatureInCelsius.toInt())
        var batteryVoltageStr = String.format(Locale.US, " %d,", batteryStateTemp.voltage.toInt())
        var batteryCurrentStr = String.format(Locale.US, " %d,", batteryStateTemp.currentAmps.toInt())
        var batteryEnergyStr = String.format(Locale.US, " %d,", batteryStateTemp.chargeRemaingmAh.toInt())
        var batteryCapacityStr = String.format(Locale.US, " %d,", batteryStateTemp.fullChargeCapacitymAh.toInt())
        var numberOfDischargesStr = String.format(Locale.US, " %d,", batteryStateTemp.numberOfDischarges)
        var flyState = String.format(Locale.US, " %d,", flightController.flightModeVal)
        // This is the current time in seconds since 1970 with three decimals, so 123.4567 would be
        // written as 123.457.
        var timeIntervalInSecondsFromStartDate = String.format(Locale.US, " %.3f,", DateHandler.secondsSince1970(Date()))
        // This is the age of the flight controller state: now minus its timeStamp, both in
        // seconds, multiplied by 1000 and truncated to Int. Example: now 200.250 s and timeStamp
        // 200.100 s give 150.
        var timeIntervalInMiliseconds = String.format(Locale.US, " %d,", (DateHandler.secondsSince1970(Date()) * 1000 - DateHandler.secondsSince1970(flightControlState.timeStamp) * 1000).toInt())
        var txSignalPercent = String.format(Locale.US, " %d,", remoteControlPercentageTemp)
        // Worked values: a vertical position of -660 is logged as 364, and a centred stick at 0 is
        // logged as 1024.
        var remoteChannel1 = String.format(Locale.US, " %d,", remoteStateTemp.rightStick.verticalPosition + 1024) // stick position offset by 1024
        var remoteChannel2 = String.format(Locale.US, " %d,", remoteStateTemp.rightStick.horizontalPosition + 1024) // stick position offset by 1024
        var remoteChannel3 = String.format(Locale.US, " %d,", remoteStateTemp.leftStick.verticalPosition + 1024) // stick position offset by 1024
        var remoteChannel4 = String.format(Locale.US, " %d,", remoteStateTemp.leftStick.horizontalPosition + 1024) // stick position offset by 1024
        var remoteChannel5 = String.format(Locale.US, " %d,", 0)
        var droneTypeStr = String.format(Locale.US, " %s,", droneTypeTemp)
        // Cell voltages are read from the live battery object, not from batteryStateTemp, and are
        // written with one decimal.
        var batteryCell1Str : String = String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage1)
        var batteryCell2Str : String = String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage2)
        var batteryCell3Str : String = String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage3)
        var batteryCell4Str : String = String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage4)
        var batteryCell5Str : String = String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage5)
        var batteryCell6Str : String = String.format(Locale.US, " %.1f,", activity.drone.battery?.cellVoltage6)

        var abValue = 0
        var isFlyingInt = 0
        if (flightControlState.isFlying) {
            isFlyingInt = 1
        }
        var isFlyingStr = String.format(Locale.US, " %d,", isFlyingInt)
        // This is the milliseconds since startWriting set startDate; 12.5 s elapsed gives 12500.
        var startTimeInMiliseconds = String.format(Locale.US, " %d,", (DateHandler.secondsSince1970(Date()) * 1000 - DateHandler.secondsSince1970(startDate) * 1000).toInt())
        var gimbalPitchStr: String = ""
        var gimbalRollStr: String = ""
        var gimbalYawStr: String = ""

        // With no gimbal, or a gimbal without attitude, fixed values are written: pitch -90, roll
        // 0 and yaw 0, each with two decimals. Real readings use three decimals, so the number of
        // decimals in the file shows which case applied.
        gimbal?.let {
            it.attitudeInDegrees?.let {
                gimbalPitchStr = String.format(Locale.US, " %.3f,", it.pitch)
                gimbalRollStr = String.format(Locale.US, " %.3f,", it.roll)
                gimbalYawStr = String.format(Locale.US, " %.3f,", it.yaw)
            } ?: run {
                gimbalPitchStr = String.format(Locale.US, " %.2f,", -90.0)
                gimbalRollStr = String.format(Locale.US, " %.2f,", 0.0)
                gimbalYawStr = String.format(Locale.US, " %.2f,", 0.0)
            }
        } ?: run {
            gimbalPitchStr = String.format(Locale.US, " %.2f,", -90.0)
            gimbalRollStr = String.format(Locale.US, " %.2f,", 0.0)
            gimbalYawStr = String.format(Locale.US, " %.2f,", 0.0)
        }

        // Velocities come straight from the flight controller state on each row, not from a Temp
        // snapshot.
        var velocityXStr = String.format(Locale.US, " %.3f,", flightControlState.velocityX)
        var velocityYStr = String.format(Locale.US, " %.3f,", flightControlState.velocityY)
        var velocityZStr = String.format(Locale.US, " %.3f,", flightControlState.velocityZ)
        var GroundSmearStr = String.format(Locale.US, " %.1f,", groundSmearTemp)
        var appVersionStr = String.format(Locale.US, " %s,", appVersion)


        var aircraftNameStr = String.format(Locale.US, " %s,", aircraftTempName)
        var aircraftFirmwareVersionStr = String.format(Locale.US, " %s,", aircraftFirmwareVersionTemp)
        var aircraftSerialNumberStr = String.format(Locale.US, " %s,", aircraftSerialNumberTemp)

        var batteryFirmwareVersion = String.format(Locale.US, " %s,", batteryFirmwareVersionTemp)
        var batterySerialNumber = String.format(Locale.US, " %s,", batterySerialNumberTemp)
        var batteryLifetimeRemaining = String.format(Locale.US, " %d,", batteryStateTemp.lifeTimeRemaining)

        var appTipFormatted = String.format(Locale.US, " %s,", appTipTemp)

        // app warning
        var appWarningFormatted = String.format(Locale.US, " %s,", appWarningTemp)

        // flight logger mission properties
        var currentFlightStartingIndex = String.format(Locale.US, " %d,", activity.missionPlanner.mission.surveyCornerStartIndex)
        // Both indices are read live from the mission executioner when the row is built, unlike
        // the Temp fields, which hold whatever was last assigned.
        var currentFlightLastSurveyCornerIndex = String.format(Locale.US, " %d,", activity.drone.missionExecutioner.surveyCornerTargetIndex)
        var currentFlightLastWaypointIndex = String.format(Locale.US, " %d,", activity.drone.missionExecutioner.targetWPIndex)


        // diagnostic Error
        var diagnosticErrorFormatted = String.format(Locale.US, " %s,", diagnosticErrorTemp)

        // Focal Length!
        var focalLengthStr =  String.format(Locale.US, " %.7f,", activity.drone.camera.focalLength)

        // ultrasonic Height
        var ultrasonicHeightStr =  String.format(Locale.US, " %.1f", flightControlState.ultrasonicHeightInMeters)


        // concatenate all the strings together to make one long, comma delimmited list
        outputStr += laLoStr               // latitude, longitude                     [#0 - #1]
        outputStr += altStr                // altitude                                [#2]
        outputStr += timeStr               // time                                    [#3]
        outputStr += satStr                // satellites                              [#4]
        outputStr += speedStr              // speed                                   [#5]
        outputStr += altStr2               // range                                   [#6]
        outputStr += crattStr              // battery percent                         [#7]
        outputStr += attitudeStr           // roll, pitch, yaw                        [#8 - #10]
        outputStr += cameraCountStr        // photos taken                            [#11]
        outputStr += videoStr              // video, dummy value                      [#12]
        outputStr += txsignalStr           // tranmission to control box signal       [#13]
        outputStr += batteryTempStr        // battery temperature                     [#14]
        outputStr += batteryVoltageStr     // voltage                                 [#15]
        outputStr += batteryCurrentStr     // current                                 [#16]
        outputStr += batteryEnergyStr      // remaining capacity                      [#17]
        outputStr += batteryCapacityStr    // full charge capacity                    [#18]
        outputStr += numberOfDischargesStr // number of battery discharges            [#19]
        outputStr += flyState              // mode                                    [#20]
        outputStr += timeIntervalInSecondsFromStartDate  // unix timestamp in seconds                               [#21]
        outputStr += timeIntervalInMiliseconds  // ms since the last flight controller state update             [#22]
        outputStr += txSignalPercent       // tranmission to control box signal again [#23]
        outputStr += remoteChannel1        // Remote Channel 1 - vertical right      [#24]
        outputStr += remoteChannel2        // Remote Channel 2 - horizontal right    [#25]
        outputStr += remoteChannel3        // Remote Channel 3 - vertical left       [#26]
        outputStr += remoteChannel4        // Remote Channel 4 - horizontal left     [#27]
        outputStr += remoteChannel5        // Remote Channel 5 - filled with 0       [#28]
        outputStr += droneTypeStr          // Drone Type                             [#29]
        outputStr += batteryCell1Str       // Battery cell 1 voltage                 [#30]
        outputStr += batteryCell2Str       // Battery cell 2 voltage                 [#31]
        outputStr += batteryCell3Str       // Battery cell 3 voltage                 [#32]
        outputStr += batteryCell4Str       // Battery cell 4 voltage                 [#33]
        outputStr += batteryCell5Str       // Battery cell 5 voltage                 [#34]
        outputStr += batteryCell6Str       // Battery cell 6 voltage                 [#35]
        outputStr += String.format(Locale.US, " %d,", abValue)    // filled with 0   [#36]


        outputStr += isFlyingStr           // Is Flying                              [#37]
        outputStr += startTimeInMiliseconds // Start Time In Miliseconds              [#38]
        outputStr += gimbalPitchStr        // Gimbal Pitch                           [#39]
        outputStr += gimbalRollStr         // Gimbal Roll                            [#40]
        outputStr += gimbalYawStr          // Gimbal Yaw                             [#41]
        outputStr += velocityXStr          // Velocity X                             [#42]
        outputStr += velocityYStr          // Velocity Y                             [#43]
        outputStr += velocityZStr          // Velocity Z                             [#44]
        outputStr += GroundSmearStr        // Ground Smear Value                     [#45]
        outputStr += appVersionStr         // App Version                            [#46]
        outputStr += aircraftNameStr       // Aircraft Name / Virtual Altitude       [#47]
        outputStr += aircraftFirmwareVersionStr  // Aircraft Firmware / Virtual PITCH      [#48]
        outputStr += aircraftSerialNumberStr     // Aircraft Serial Number / Virtual Roll  [#49]
        outputStr += batteryFirmwareVersion      // Battery Firmware / Virtual Yaw         [#50]
        outputStr += batterySerialNumber         // Battery Serial Number                  [#51]
        outputStr += batteryLifetimeRemaining    // Battery Life Time Remaining            [#52]
        outputStr += appTipFormatted             // App prompt                             [#53]
        outputStr += appWarningFormatted         // App warning                            [#54]
        outputStr += currentFlightStartingIndex          // Current Flight's Starting Waypoint/SurveyCorner Index  [#55]
        outputStr += currentFlightLastSurveyCornerIndex  // Current Flight's Last Visited SurveyCorner Index       [#56]
        outputStr += currentFlightLastWaypointIndex      // Current Flight's Last Visited Waypoint Index           [#57]
        outputStr += diagnosticErrorFormatted    // Diagnostic Error (if applicable)       [#58]

        outputStr += focalLengthStr   // focal length                                 [#59]
        outputStr += ultrasonicHeightStr   // ultrasonicHeightStr                     [#60]


        // reset state variable that are unique to a single csv line entry, but not those that are use over continuously
        resetOneTimeVariables()

        return outputStr
    } // end method made DataString

    /**
     * This runs after the row string is complete, so anything assigned here (the virtual-command
     * text) appears in the next row, not the current one. It blanks every one-shot text field,
     * including appVersion, and leaves the numeric snapshots and state objects unchanged.
     */
    private fun resetOneTimeVariables() {
        appVersion  = ""
        aircraftTempName  = ""
        aircraftFirmwareVersionTemp = ""
        aircraftSerialNumberTemp  = ""
        appTipTemp = ""
        appWarningTemp = ""
        droneTypeTemp = ""
        diagnosticErrorTemp = ""
        batteryFirmwareVersionTemp = ""
        batterySerialNumberTemp = ""
        recentVirtualCommand?.let { vrc ->

            // virtual drone flies, we write text PITCH, ROLL, YAW, and Altitude in the head for the first command.
            if (doneFirstVirtualHeadLine == false) {
                // After startWriting, the first virtual command writes labels into columns #47 to
                // #50: "virt_altitude" plus, for each axis, "v_" for a velocity or "a_" for an
                // angle. For example, pitchIsVelocity true gives "v_Pitch".
                aircraftTempName  = "virt_altitude"
                aircraftFirmwareVersionTemp = if(vrc.pitchIsVelocity) "v_Pitch" else "a_Pitch"
                aircraftSerialNumberTemp = if(vrc.rollIsVelocity) "v_Roll" else "a_Roll"
                batteryFirmwareVersionTemp = if(vrc.yawIsVelocity) "v_Yaw" else "a_Yaw"
                doneFirstVirtualHeadLine = true
            }
            // after the initial pitch, roll, heading, altitude entry, we write the actual virtual drone control values to this line
            else {
                // Later commands write numbers with two decimals, choosing the velocity or the
                // angle field by the same flag. Example: rollIsVelocity false with aroll 3.456
                // gives "3.46".
                aircraftTempName = String.format(Locale.US, "%.2f", vrc.valtitude)
                aircraftFirmwareVersionTemp = if(vrc.pitchIsVelocity) String.format(Locale.US, "%.2f", vrc.vpitch) else String.format(Locale.US, "%.2f", vrc.apitch)
                aircraftSerialNumberTemp = if(vrc.rollIsVelocity) String.format(Locale.US, "%.2f", vrc.vroll) else String.format(Locale.US, "%.2f", vrc.aroll)
                batteryFirmwareVersionTemp = if(vrc.yawIsVelocity) String.format(Locale.US, "%.2f", vrc.vyaw) else String.format(Locale.US, "%.2f", vrc.ayaw)
            }
            // Clearing the command ensures it is logged on one row only. It also means the command
            // that triggered the labels never has its own values written.
            recentVirtualCommand = null
        }


    }

} // end class
