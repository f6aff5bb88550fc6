/*
 * Prepares a flight's CSV log and then reports the new flight to the sync services. preProcessLog
 * copies drone, remote and device details into the log writer and diagnostic strings. It also
 * assigns a fresh flight UUID, makes sure the mission has a UUID, and builds the log file name and
 * path. handleFlightSyncs then hands flightUUID, name and logFilePath to flight sync, the mission
 * data logger, the drone logbook and air data. preProcessLog must therefore run first, or those
 * services receive stale or unset values.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Sets up what is needed for a flight logger
 */
class FlightLogPreProcessor(var flightLogger: FlightLogger, var activity: NewMissionActivity) {

    /**
     * Drone details are filled in before the flight identity and file name are generated, and
     * neither step suspends.
     */
    suspend fun preProcessLog(loc: MMELocation, allLocations: List<MMELocation>, coordList: String) {

        determineDroneSpecificInformation()

        generateFlightLoggerInformation(loc, allLocations, coordList)
    }


    /**
     * An early return inside handleFlightSync only ends that step, so the drone logbook and air
     * data notifications still run when flight sync is off or an annotation is missing.
     */
    suspend fun handleFlightSyncs(loc: MMELocation, allLocations: List<MMELocation>, coordList: String) {

        handleFlightSync(loc, allLocations, coordList)

        tellDroneLogbookFileWasCreated()

        tellAirDataFileWasCreated()
    }


    private fun determineDroneSpecificInformation() {

        // The local name shadows the property: from here on, flightLogger means the writer, while
        // this.flightLogger still means the FlightLogger. Without a writer, the whole method
        // returns, so none of the rcmodel, rcfv or RAM diagnostic lines are added either.
        val flightLogger = this.flightLogger.flightLogWriter ?: return

        val drone = activity.drone

        flightLogger.droneTypeTemp = activity.drone.productName

        // Any drone field that is null is stored as an empty string rather than left unset.
        flightLogger.aircraftTempName = drone.name ?: ""

        flightLogger.aircraftFirmwareVersionTemp =
            drone.firmwareVersionStr ?: ""

        flightLogger.aircraftSerialNumberTemp = drone.serialNumber ?: ""

        flightLogger.batterySerialNumberTemp =
            drone.battery?.serialNumber ?: ""

        val remoteName = drone.remote?.name
        // "N/A" is written both when there is no remote and when the remote has no name.
        if (remoteName != null) {
            this.flightLogger.addNewDJIDiagnosticStr("rcmodel: $remoteName")
        } else {
            this.flightLogger.addNewDJIDiagnosticStr("rcmodel: N/A")
        }

        val firmwareVersion = drone.remote?.firmwareVersionStr
        if (firmwareVersion != null) {
            this.flightLogger.addNewDJIDiagnosticStr("rcfv: $firmwareVersion")
        } else {
            this.flightLogger.addNewDJIDiagnosticStr("rcfv: N/A")
        }

        // Locale.US keeps a dot as the decimal separator, so a total of 7.83 and an available 2.41
        // give "7.8t / 2.4aGB".
        this.flightLogger.addNewDJIDiagnosticStr(String.format(Locale.US, "%.1ft / %.1faGB"
            , DeviceUtilities.getTotalRamGB(activity)
            , DeviceUtilities.getAvailableRamGB(activity))
        )

    }

    private fun generateFlightLoggerInformation(
        loc: MMELocation,
        allLocations: List<MMELocation>,
        coordList: String
    ) {
        // Every call makes a new uppercase random UUID, so each preprocessed flight gets its own
        // id.
        this.flightLogger.flightUUID = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        this.flightLogger.addNewAppTip("FlightID: ${this.flightLogger.flightUUID}")

        // The mission UUID is only created when missing, so every later flight of the same planner
        // reuses it.
        if(this.activity.missionPlanner.missionUUID == null) {
            this.activity.missionPlanner.missionUUID = UUID.randomUUID().toString().uppercase(Locale.ROOT)
            Log.d("Testinguuid", "flight logger, mission uuid was null, so making a new one - ${this.activity.missionPlanner.missionUUID}")

        }
        //Get date for log file name
        val date = Date()
        val dateString = DateHandler.logStringFromDate(date)

        // This is the default name, which the prefix branch below overwrites. For example, with
        // the toggle on and a prefix of "Site1_", the name becomes "Site1_MapPilot-<date>.csv".
        this.flightLogger.name = "MapPilot-$dateString.csv"

        //if use flight id prefix enabled then use that
        if (MMEUserDefaults.instance.getBoolValue("csvLogFilePrefixUseToggle")) {
            val flightIDPrefix = MMEUserDefaults.instance.getStringValue("csvLogFilePrefixSetting") ?: null
            if(flightIDPrefix != null) {
                this.flightLogger.name = "$flightIDPrefix" + "MapPilot-$dateString.csv"
            }

        }

        // docsPath and the name are joined directly, and no separator is added here.
        this.flightLogger.logFilePath = MMEFileUtilities.docsPath + this.flightLogger.name

        this.flightLogger.addNewAppTip("MissionID: ${activity.missionPlanner.missionUUID ?: ""}")
        this.flightLogger.addNewAppTip("MissionPlanUUID: $coordList")
    }

    //if flight sync is enabled then send the flight information to flight sync and the mission data logger
    private suspend fun handleFlightSync(loc: MMELocation, allLocations: List<MMELocation>, coordList: String) {

        // Everything below, including both mission data logger calls, is skipped when the flight
        // sync setting is off.
        if (!MMEUserDefaults.instance.getBoolValue("settingFlightSync")) return

        // Both the start and end point annotations must exist; if either is missing, nothing is
        // reported to flight sync or the mission data logger.
        val startLoc = this.activity.mmeMapView.annotationPresenter.flightStartPointAnnotation?.loc ?: return

        val endLoc = this.activity.mmeMapView.annotationPresenter.flightEndPointAnnotation?.loc ?: return

        val missionType = this.activity.missionPlanner.mission.missionType

        // Only linear and spot missions are flagged as identical to the previous flight.
        val isFlightIdenticalToPrevious = missionType == MMEMissionType.LINEAR || missionType == MMEMissionType.SPOT

        // Any mission type not listed is reported as "normal".
        val missionTypeStr = when (missionType) {
            MMEMissionType.LINEAR -> "linear"
            MMEMissionType.GRID -> "grid"
            MMEMissionType.SAMPLING -> "sampling"
            MMEMissionType.SPOT -> "spot"
            MMEMissionType.VERTICAL -> "vertical"
            MMEMissionType.ORBIT -> "orbit"
            else -> "normal"
        }

        val surveyLocs: MutableList<MMELocation> = ArrayList()

        //on the first flight, send the survey corners starting and ending at the given location
        if (this.activity.missionResponder?.flightNumber == 1) {
            // On flight 1, the list starts and ends at loc with the survey corners between them,
            // so four corners give six entries. For any other flight number, or when
            // missionResponder is null, the list stays empty.
            surveyLocs.add(loc)
            surveyLocs.addAll(this.activity.missionPlanner.mission.surveyCornerLocations)
            surveyLocs.add(loc)
        }

        //tell flight sync about the flight
        val flightSync = MMEApplication.instance.flightSync
        flightSync.flightUploaded(
            allLocations, startLoc, endLoc,
            this.activity.mmeMapView.annotationPresenter.boundaryMarkerLocations
            , this.activity.missionResponder?.flightNumber ?: 1
            , this.flightLogger.flightUUID, this.activity.missionPlanner.missionUUID ?: ""
            , coordList, isFlightIdenticalToPrevious
            , this.flightLogger.name, missionTypeStr, surveyLocs
        )

        val missionDataLogger = MMEApplication.instance.missionDataLogger
        missionDataLogger.sync(false)

        //tell mission data logger the flight has started
        val terrainManagerHasUsedGeofilterThisFlight = this.activity.terrainManager.state == TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED

        // The geofilter flag is true only while the terrain manager is in
        // IS_FLYING_WITH_TERRAIN_ADJUSTED. Sensor pixel counts are truncated to Int, and the
        // capture format falls back to "images".
        missionDataLogger.flightStarted(
            this.flightLogger.flightUUID,
            this.activity.missionPlanner.missionUUID ?: "",
            coordList,
            this.activity.drone.missionExecutioner.takeOffElevation,
            loc,
            this.activity.mmeMapView.annotationPresenter.boundaryMarkerLocations , this.activity.missionPlanner.mission.surveyCornerLocations,
            this.activity.missionPlanner.mission.missionType.rawValue,
            terrainManagerHasUsedGeofilterThisFlight,
            this.activity.missionPlanner.mission.surveyAltitude,
            this.activity.missionPlanner.mission.acrossTrackOverlap,
            this.activity.missionPlanner.mission.alongTrackOverlap,
            this.activity.missionPlanner.mission.surveySpeed,
            this.activity.missionPlanner.mission.isActiveConnect,
            this.activity.drone.camera.sensorXPixels.toInt(),
            this.activity.drone.camera.sensorYPixels.toInt(),
            this.activity.drone.camera.settingsNumber,
            MMEUserDefaults.instance.getStringValue("dataCaptureFormat") ?: "images",
            this.activity.drone.productName
        )

        //tell mission data logger the csv file has started
        missionDataLogger.csvStarted(
                this.flightLogger.flightUUID,
                this.activity.missionPlanner.missionUUID ?: "",
                coordList,
                this.flightLogger.name,
        )
    }

    /**
     * The drone logbook is told about the file only when an email is set for it.
     */
    private suspend fun tellDroneLogbookFileWasCreated() {

        if(MMEApplication.instance.droneLogBook.DLBEmail != null) MMEApplication.instance.droneLogBook.logFileCreated(this.flightLogger.logFilePath)
    }

    /**
     * Air data gets the log path only when it holds a token, and it receives the same path built
     * in generateFlightLoggerInformation.
     */
    private suspend fun tellAirDataFileWasCreated() {

        //send flight log to airdata if they have logged in
        if(MMEApplication.instance.airData.token != null) MMEApplication.instance.airData.logFileCreated(this.flightLogger.logFilePath)
    }


}
