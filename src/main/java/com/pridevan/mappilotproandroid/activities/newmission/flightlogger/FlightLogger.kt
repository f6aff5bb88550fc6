/*
 * Turns drone, mission, camera, battery, remote, diagnostics, gimbal and fly-zone callbacks into
 * values held on a FlightLogWriter, which writes the flight log. startLog marks logging on and
 * captures the aircraft location, uploaded waypoints and mission plan UUID. It then runs the
 * preprocessor, queues a starting summary warning, tags media and starts the writer. flightStarted
 * reads those captured values: on success it hands them to the preprocessor's flight syncs and
 * starts interval updates; on error it stops the log. Landing calls stopLog(true), which stops the
 * writer before post-processing. Between those points, callbacks overwrite the writer's "Temp"
 * fields, or append to its tip, warning and diagnostic strings.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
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
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Registers as an observer for ten callback interfaces; every callback either updates the writer
 * or, for diagnostic toasts, only the activity.
 */
class FlightLogger(activityInit: NewMissionActivity):
    MMEMissionExecutionerObserver,
    MMECommunicatorObserver,
    MMEFlightControllerObserver,
    MMEBatteryObserver,
    MMERemoteObserver,
    MMEDroneObserver,
    MMECameraObserver,
    MMEDiagnosticsObserver,
    MMEGimbalObserver,
    MMEFlyZoneHandlerObserver {

    /**
     * Source of the drone, mission planner, location manager and lifecycle scope used throughout.
     */
    var activity: NewMissionActivity

    /**
     * Nothing in this class assigns these; they are read when tagging media, post-processing and
     * logging photos, so they stay empty unless set from outside.
     */
    var flightUUID = ""
    var logFilePath = ""
    var name = ""

    /**
     * Set by startLog; flightStarted only runs the flight syncs and interval updates when this is
     * non-null.
     */
    internal var startLogACLoc: MMELocation? = null
    /**
     * True from startLog until stopLog; photo records in cameraGeneratedNewMedia are sent only
     * while it is true.
     */
    private var logging = false

    /**
     * Holds "NO_MISSION_PLAN" when no mission plan is loaded at start.
     */
    private var tempMissionPlanUUID = ""
    /**
     * Snapshot of the uploaded waypoints taken at startLog, reused later by flightStarted.
     */
    internal var usableLocs = listOf<MMELocation>()

    /**
     * Assigned in init, but every use is a safe call, so if it is set to null tips, warnings and
     * state updates are silently dropped.
     */
    var flightLogWriter: FlightLogWriter?

    var preProcessor: FlightLogPreProcessor? = null

    /** Used for the observable delegate pattern */
    override var isUIObserver: Boolean = true

    /** Used for the observable delegate pattern */
    override var observerName: String? = "FlightLogger"

    init {
        activity = activityInit
        // Passes this logger to the writer, so the writer exists before any callback arrives.
        flightLogWriter = FlightLogWriter(activity, this)
    }

    /**
     * If the aircraft location is null the method returns at the next assignment, before
     * preprocessing, the starting warning or writing begin.
     */
    suspend fun startLog() {

        Log.d("TESTER", "FlightLogger startLog()")

        logging = true

        // get variables we need from current state
        startLogACLoc = activity.drone.flightController?.state?.acLocation ?: return

        // use these to set variables required for logging
        tempMissionPlanUUID = activity.loadedMissionPlan?.uuid ?: "NO_MISSION_PLAN"
        usableLocs = activity.drone.missionExecutioner.uploadedWaypointsAsLocations

        /** Preprocess the log */
        preProcessor = FlightLogPreProcessor(this, activity)
        // Preprocessing runs before the starting warning and before startWriting; startLogACLoc
        // was assigned non-null just above.
        preProcessor!!.preProcessLog(startLogACLoc!!, usableLocs, tempMissionPlanUUID)

        // Queued into the writer's appWarningTemp before startWriting is called.
        addNewAppWarning(makeStartingAppWarning())

        /** tag the media with the flight UUID */
        activity.drone.camera.setCustomMediaInformation("Map Pilot - $flightUUID")

        /** How cool, we are actually writing the log itself now! */
        flightLogWriter?.startWriting()
    }

    /**
     * Launched in the activity's lifecycle scope because stopLog is a suspend function; an error
     * stops the log without post-processing.
     */
    override fun flightStarted(error: MMEError?) {

        activity.lifecycleScope.launch {
            error?.let { err ->

                Log.d("TESTER", "FlightLogger.flightStarted() with Error - stop log")
                stopLog(false)

            } ?: run {

                Log.d("TESTER", "FlightLogger.flightStarted() successfully, so tell flight sync and start mission data logger")

                // On success nothing happens if startLog returned early and left startLogACLoc
                // null.
                startLogACLoc?.let { valAcLoc ->
                    preProcessor?.handleFlightSyncs(valAcLoc, usableLocs, tempMissionPlanUUID)
                    flightLogWriter?.startMissionDataLoggerEndIntervalUpdates()
                }
            }
        }
    }

    /**
     * The writer is stopped before post-processing so the log file is complete when read; a
     * missing mission UUID is passed as an empty string.
     */
    suspend fun stopLog(postProcess: Boolean) {

        logging = false

        flightLogWriter?.stopWriting()

        /** Finally, once writing is finished and stopped,
         * the GCS log can be post processed */
        if(postProcess) {
            val postProcessor = FlightLogPostProcessor(activity)
            postProcessor.postProcess(logFilePath, flightUUID, activity.missionPlanner.missionUUID ?: "")
        }
    }

    /**
     * Tips gather with " / " between them, e.g. "Photo / Landed". Commas are replaced as for
     * warnings, and repeats are kept. With no writer the tip is dropped.
     */
    fun addNewAppTip(newTip: String) {
        val sanitizedTip = newTip.replace(",", "_")
        flightLogWriter?.let {
            if (it.appTipTemp == "") {
                it.appTipTemp = sanitizedTip
            } else {
                it.appTipTemp += " / $sanitizedTip"
            }
        }
    }

    /**
     * The first warning sets the field, later ones append with " / ", and repeats are kept, e.g.
     * "Mission paused." then "Mission resumed." gives "Mission paused. / Mission resumed.".
     */
    fun addNewAppWarning(newWarning: String) {

        /** replace any "," (commas) in the message with "_" */
        val sanitizedWarning = newWarning.replace(",", "_")

        flightLogWriter?.let {
            if (it.appWarningTemp == "") {
                it.appWarningTemp = sanitizedWarning
            } else {
                it.appWarningTemp += " / $sanitizedWarning"
            }
        }
    }

    /**
     * Unlike tips and warnings, a diagnostic is skipped when its text already appears anywhere in
     * the field, so "GPS weak" is dropped if the field holds "GPS weak signal".
     */
    fun addNewDJIDiagnosticStr(newError: String) {
        val sanitizedError = newError.replace(",", "_")
        flightLogWriter?.let {
            if (it.diagnosticErrorTemp == "") {
                it.diagnosticErrorTemp = sanitizedError
            } else if (!it.diagnosticErrorTemp.contains(sanitizedError)) {
                it.diagnosticErrorTemp += " / $sanitizedError"
            }
        }
    }

    /**
     * Builds one " - "-separated summary of the mission setup for the log's first warning.
     */
    private fun makeStartingAppWarning(): String {

        val activeConnection = if (!activity.missionPlanner.mission.isActiveConnect) {
            "Active Connection: No"
        } else {
            "Active Connection: Yes"
        }

        // A missing home point prints as 0.00000/0.00000.
        val latLong = String.format(
            Locale.US,
            "Lat/Long: %.5f/%.5f",
            activity.drone.flightController?.state?.hpLocation?.latitude ?: 0.0,
            activity.drone.flightController?.state?.hpLocation?.longitude ?: 0.0
        )

        // && binds tighter than ||, so this branch covers third-party cameras whose settings
        // number isn't the custom camera, plus any camera with a null name: third-party gives
        // "None", otherwise "Unknown". A third-party custom camera with a name falls through to
        // its name.
        val camName: String = if (activity.drone.camera.isThirdParty &&
            activity.drone.camera.settingsNumber != CameraSettingsNumberController.customCamera() ||
            activity.drone.camera.name == null) {
            if(activity.drone.camera.isThirdParty) { "None" } else { activity.drone.camera.name ?: "Unknown" }
        } else {
            activity.drone.camera.name ?: "Unknown"
        }

        // Both overlaps are formatted with %d, so they print as whole numbers.
        var str: String = String.format(
            Locale.US,
            "Starting Mission from %s Camera: %s - Overlap: %d/%d - %s",
            latLong,
            camName,
            activity.missionPlanner.mission.alongTrackOverlap,
            activity.missionPlanner.mission.acrossTrackOverlap,
            activeConnection
        )

        // Appended only when an RTK component exists; a null rtkState counts as "RTK: NO".
        activity.drone.rtk?.let {
            str += (if (it.rtkState?.isRTKBeingUsed == true) { " - RTK: YES" } else { " - RTK: NO" } )
        }

        if(activity.missionPlanner.mission.isTerrainAdjusted) {

            MMEApplication.instance.terrainDataSourceManager.dataSource?.let {
                var sourceName = it.name
                // Commas are removed here rather than turned into underscores.
                sourceName = sourceName.replace(",", "")
                str += " - Terrain: $sourceName"
            }
        }

        // Any one of the three conditions adds the tag.
        if(activity.drone.requiresVirtualControl ||
            MMEUserDefaults.instance.getBoolValue("forcedVirtualControlSetting") ||
            activity.drone.missionExecutioner.isVirtual) {
            str += " - VirtualSticks"
        }

        /** add the target ground level offset */
        if (activity.missionPlanner.mission.targetGroundLevelOffset != 0.0) str += String.format(
            Locale.US,
            " - Offset: %.0fm",
            activity.missionPlanner.mission.targetGroundLevelOffset
        )

        // Country then language, e.g. "US.en".
        str += " - Locale: ${Locale.getDefault().country}.${Locale.getDefault().language}"

        /** Add the safe altitude */
        if (activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT
            || activity.missionPlanner.mission.missionType == MMEMissionType.VERTICAL
            || activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
            str += String.format(
                Locale.US,
                " - SA: %.0fm",
                activity.missionPlanner.mission.safeAltitude)
        }

        /** Add the mission type specific altitudes */
        if (activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
            str += String.format(
                Locale.US,
                " - OA: %.0fm",
                activity.missionPlanner.mission.orbitAltitude
            )

        } else if (activity.missionPlanner.mission.missionType == MMEMissionType.VERTICAL) {
            str += String.format(
                Locale.US,
                " - VAL: %.0fm to VAU: %.0fm",
                activity.missionPlanner.mission.lowerAltitude,
                activity.missionPlanner.mission.upperAltitude
            )
        }

        if(activity.missionPlanner.mission.movableHomePoint) str += " - MovableHP"

        /** Add Checking Gimbal Status */
        if(!MMEUserDefaults.instance.getBoolValue("checkingGimbalAngle")) {
            str += " - checkGimbal false"
        }

        str += " - GimbalAngle: ${activity.missionPlanner.mission.gimbalAngle}"

        return str

    }

    /**
     * The reached location is written as the next waypoint; the Crashlytics breadcrumb also
     * records the executioner's target and survey corner indices.
     */
    override fun reachedWaypoint(location: MMELocation, index: Int) {

        val nextWPLoc = location

        val nextWPString = String.format(
            Locale.US,
            "Reached Waypoint $index - Next Waypoint: %.6f / %.6f",
            nextWPLoc.latitude,
            nextWPLoc.longitude
        )
        addNewAppTip(nextWPString)
        Firebase.crashlytics.log("Reached waypoint: $index, exec target: ${activity.drone.missionExecutioner.targetWPIndex}, survey corner index: ${activity.drone.missionExecutioner.surveyCornerTargetIndex}")
    }

    /**
     * Only a successful resume is logged; an error adds nothing.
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
     * Only a successful pause is logged; an error adds nothing.
     */
    override fun missionPaused(error: MMEError?) {
        if (error == null) {
            addNewAppWarning("Mission paused.")
        }
    }

    /**
     * The landed flag is ignored: every call adds a "Landed" tip and stops the log with
     * post-processing.
     */
    override fun missionUpdateLanded(landed: Boolean) {

        Log.d("TESTER", "FlightLogger missionUpdateLanded()")

        addNewAppTip("Landed")

        activity.lifecycleScope.launch {
            stopLog(true)
        }
    }

    override fun missionUpdateVirtualCommand(virtualCommand: VirtualCommand) {
        // Only the most recent command is kept; each call replaces the last.
        flightLogWriter?.recentVirtualCommand = virtualCommand
    }

    /**
     * A surveying exit adds an abandonment tip; exit types other than go-home and manual take-over
     * add no warning.
     */
    override fun missionExited(event: MMEMissionExitEvent) {
        if(event.surveying) addNewAppTip("Abandonment Point")
        when(event.type) {
            MMEMissionExitType.GO_HOME -> addNewAppWarning("Transitioned to Go Home.")
            MMEMissionExitType.MANUAL_TAKE_OVER -> {


                // The remote's switched message is used when present, otherwise a fixed
                // placeholder.
                val msg = activity.drone.remote?.switchedAppTipMessage ?: "Manual Take Over Missing Message"

                addNewAppWarning(msg)
            }
            else -> {}
        }
    }

    /**
     * Only the speed appears in the message; the error's details and the autoAdjusted flag are not
     * used.
     */
    override fun droneAutoAdjusted(speed: Double, error: MMEError?, autoAdjusted: Boolean) {
        var string: String
        error?.let {
            string = String.format(Locale.US, "ERROR adjusting flight speed to %.2f", speed)
            addNewAppWarning(string)
        } ?: run {
            string = String.format(Locale.US, "Adjusted flight speed to %.2f", speed)
            addNewAppWarning(string)
        }
    }

    override fun missionUpdatedHomePoint(newHPLoc: MMELocation) {
        addNewAppTip("New home lat/lon %.6f/%.6f".format(Locale.US, newHPLoc.latitude, newHPLoc.longitude))
    }

    override fun communicatorDidUpdate(percentage: Int) {
        // This and the later state callbacks overwrite a single value, so the writer only sees the
        // latest update.
        flightLogWriter?.remoteControlPercentageTemp = percentage
    }

    /**
     * Satellite count, speed and state are stored first, so they update even when the range step
     * below returns early.
     */
    override fun flightControllerState(state: MMEFlightControllerState) {

        flightLogWriter?.numberOfSatellitesTemp = state.numOfSatellites
        flightLogWriter?.groundSpeedTemp = state.groundSpeed
        flightLogWriter?.fcStateTemp = state

        state.acLocation?.let { acLoc ->

            flightLogWriter?.altitudeTemp = acLoc.altitude

            // reference location: valid remote location, then phone location, then valid home point
            val remoteLoc = activity.drone.remote?.location
            // The reference location for range is a valid remote location, else the latest phone
            // location, else a valid home point.
            val refLoc = if (remoteLoc != null && remoteLoc.isValid) {
                remoteLoc
            } else if (activity.locManager.mostRecentPhoneLocation != null) {
                activity.locManager.mostRecentPhoneLocation!!
            } else {
                // let is inline, so this return leaves flightControllerState entirely and the
                // range is not updated.
                val hpLoc = state.hpLocation ?: return
                if (!hpLoc.isValid) return
                Log.d("SATS", "home location is fc state hp location")
                hpLoc
            }

            /** store the range info */
            flightLogWriter?.rangeToDroneTemp = refLoc.distance(acLoc)
        }
    }

    override fun batteryDidUpdate(state: MMEBatteryState) {
        flightLogWriter?.batteryStateTemp = state
    }

    override fun batteryFoundSerialNumber(serialNumber: String?, error: MMEError?) {
        // A missing serial number or firmware version is stored as an empty string, and the error
        // is ignored.
        flightLogWriter?.batterySerialNumberTemp = serialNumber ?: ""
    }

    override fun batteryFoundFirmwareVersion(firmwareVersion: String?, error: MMEError?) {
        flightLogWriter?.batteryFirmwareVersionTemp = firmwareVersion ?: ""
    }

    override fun remoteUpdated(state: MMERemoteState) {
        flightLogWriter?.remoteStateTemp = state
    }

    override fun droneUpdatedGroundSmear(groundSmear: Double) {
        flightLogWriter?.groundSmearTemp = groundSmear
    }

    override fun cameraGeneratedNewMedia(media: MMEMediaFile) {
        // && binds tighter than ||, so the not-virtual check applies only to the orbit clause: a
        // surveying stop-to-image mission adds "Photo" even when virtual.
        if ((activity.drone.missionExecutioner.isSurveying && activity.missionPlanner.mission.stopToImage) || (activity.drone.missionExecutioner.isSurveying && activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) && !activity.drone.missionExecutioner.isVirtual) {
            addNewAppTip("Photo")
        }
        // The file name is added as a tip for every new media file, whatever the mission state.
        addNewAppTip(media.fileName)

        // Movie files and media generated while not logging are not sent to the mission data
        // logger.
        if (media.fileType != MMEMediaFileType.MOV && logging) {
            activity.lifecycleScope.launch {
                MMEApplication.instance.missionDataLogger.updatePhotos(
                    media.fileName,
                    flightUUID,
                    activity.missionPlanner.missionUUID ?: "",
                    activity.drone.missionExecutioner.redDotReached
                )
            }
        }
    }


    override fun takePhotoResponse(message: String?) {
        // A non-null message is treated as the failure text; null means success and adds a "Photo"
        // tip.
        message?.let {
            addNewAppWarning("Photo Error: $it")
        } ?: run {
            addNewAppTip("Photo")
        }
    }

    override fun cameraFocused(message: String?, focused: Boolean) {
        // A non-null message is logged as the warning itself; null is logged as focus success.
        message?.let {
            addNewAppWarning(it)
        } ?: addNewAppWarning("Setting Focus Success.")
    }

    override fun newDiagnosticForLog(englishStr: String, code: Int) {
        // The numeric code is not logged; only the English text reaches the diagnostic field.
        addNewDJIDiagnosticStr(englishStr)
    }

    override fun newDiagnosticForMessageLabel(message: String) {
        // Shown to the user as a toast and not written to the log.
        activity.showToast(message)
    }

    override fun updatedGimbalAngle(current: Int, commanded: Int) {
        val str = String.format(Locale.US, "gimbal angle updated current %d - commanded %d", current, commanded)
        addNewAppTip(str)
    }

    /**
     * Each fly-safe event logs its event name, message and, where present, the number of zones
     * involved.
     */
    override fun flySafeTipRecorded(tip: MMEFlySafeTip) {
        addNewAppWarning("""FlySafeTip: ${tip.event.name} ${tip.message} zones:${tip.zones.size}""")
    }

    override fun flySafeReturnHomeEventRecorded(returnHomeEvent: MMEFlySafeReturnHomeEvent) {
        addNewAppWarning("""FlySafeRTHEvent: ${returnHomeEvent.event.name} ${returnHomeEvent.message}""")
    }

    override fun flySafeWarningRecorded(warning: MMEFlySafeWarning) {
        addNewAppWarning("""FlySafeWarningEvent: ${warning.event.name} ${warning.message} zones:${warning.zones.size}""")
    }

    override fun flySafeSeriousWarningRecorded(seriousWarning: MMEFlySafeSeriousWarning) {
        addNewAppWarning("""FlySafeSeriousWarningEvent: ${seriousWarning.event.name} ${seriousWarning.message} zones:${seriousWarning.zones.size}""")
    }


}
