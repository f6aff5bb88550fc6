/*
 * Runs a staged sync of recorded flights: CSV logs are uploaded first, then the flight info tied
 * to those logs, then the matching KML files, then a cleanup pass over the uploaded-log queue.
 * syncFlightData starts a pass. The collectors then call back into this object as their delegate,
 * and the end of each stage starts the next: logFilesCollected leads to flightsCollected, which
 * leads to the KML upload or cleanFlightSync. uploadedLogFileQueue is the shared state between
 * stages. Logs enter it when their CSV upload is reported and leave it during the KML and cleanup
 * steps. isSyncing is set when a pass starts and cleared next to every flightSyncCompleted(null)
 * call, which keeps passes from overlapping.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync

import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger.MissionDataLogger
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.AWSManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.KMLFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector.FlightCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector.FlightCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector.FlightInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlcollector.KMLFileCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlfilecollector.KMLFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFileCollector
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFileCollectorDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.UploadedLogFileQueue
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Tag used for every log line in this class.
 */
private const val flightSyncHeader = "TESTINGFLIGHTSYNC"

/**
 * Acts as the delegate for all three collectors it builds in init, so their upload results come
 * back through the override methods below.
 */
class FlightSync(applicationInit: MMEApplication, awsManagerInit: AWSManager) :
    FlightCollectorDelegate, LogFileCollectorDelegate, KMLFileCollectorDelegate {
    var application: MMEApplication = applicationInit
    var missionDataLogger: MissionDataLogger? = null
    var delegate: FlightSyncDelegate? = null

    /**
     * Set only in syncFlightData. It blocks a second pass while one is running, and flightFinished
     * reads it to decide whether to start a sync.
     */
    var isSyncing = false
    var flightCollector: FlightCollector? = null
    var logFileCollector: LogFileCollector? = null
    var kmlFileCollector: KMLFileCollector? = null
    var awsManager: AWSManager

    /**
     * Progress counters for flightSyncUpdate. expectedNumOfFiles is the pending log count when the
     * pass starts, and currentUploadCount counts the KML uploads reported since then.
     */
    var expectedNumOfFiles = 0
    var currentUploadCount = 0
    /**
     * Logs whose CSV upload has been reported but whose KML step or cleanup check has not yet
     * removed them.
     */
    var uploadedLogFileQueue: UploadedLogFileQueue

    /**
     * Last stage of a pass. It checks every log still in uploadedLogFileQueue against the uploads
     * store and drops the ones no longer needed, then hands off to autoDeleteLogs. If the user
     * UUID or either collector queue is missing, the pass ends as completed with no error.
     */
    private fun cleanFlightSync() {
        val userUUID = application.accountManager.getStoredUserUUID() ?: run {
            this.isSyncing = false
            this.delegate?.flightSyncCompleted(null)
            return
        }
        val currentQueuedFlightInfos = this.flightCollector?.currentQueuedFlightInfo ?: run {
            this.isSyncing = false
            this.delegate?.flightSyncCompleted(null)
            return
        }

        val kmlQueue = this.kmlFileCollector?.currentKMLQueue ?: run {
            this.isSyncing = false
            this.delegate?.flightSyncCompleted(null)
            return
        }

        var checkedCount = 0
        var finishedCount = 0
        // The target count is taken before any callback runs, so it stays fixed while removals
        // shrink the queue.
        val sizeOfLogQueue = this.uploadedLogFileQueue.currentLogQueue.size
        if (sizeOfLogQueue > 0) {
            // Each existence check answers through its own callback. The results are counted on
            // the Main dispatcher so checkedCount is changed by one thread only. The log whose
            // handling brings finishedCount to sizeOfLogQueue starts autoDeleteLogs, so it runs
            // once per pass.
            this.uploadedLogFileQueue.currentLogQueue.forEach { log ->
                awsManager.doesCSVExistInUploads(userUUID, log) { isInUploads, retLogFile ->
                    CoroutineScope(Dispatchers.Main).launch {
                        checkedCount++
                        if (isInUploads) {
                            Log.d(
                                flightSyncHeader,
                                "FlightSync: LogFile: ${retLogFile.csv_name} is in uploads!"
                            )
                        } else {
                            Log.d(
                                flightSyncHeader,
                                "FlightSync: LogFile: ${retLogFile.csv_name} is NOT Found in uploads..."
                            )
                        }
                        Log.d(flightSyncHeader, "FlightSync: CheckedCount = $checkedCount")
                        // A log stays queued while its flight still has a KML or a flight info
                        // waiting. For example, if flight A still has a KML in kmlQueue, A's log
                        // is kept even though the lookup has answered.
                        var okayToDeleteFromLogQueue =
                            kmlQueue.find { it.flight_uuid == retLogFile.flight_uuid } == null

                        if (currentQueuedFlightInfos.find { it.query_info_json.message.FLIGHT_UUID == retLogFile.flight_uuid } != null) {
                            okayToDeleteFromLogQueue = false
                        }
                        val uploadedLogFQ = this@FlightSync.uploadedLogFileQueue

                        //remove from queue. its been uploaded.
                        if (okayToDeleteFromLogQueue) {
                            Log.d(
                                flightSyncHeader,
                                "FlightSync: Removing: ${retLogFile.csv_name} from uploaded log queue"
                            )
                            // Removal completes asynchronously, so finishedCount is only
                            // incremented in its callback, again on Main.
                            uploadedLogFQ.removeLogFromUploadedQueue(retLogFile) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    finishedCount++
                                    if (finishedCount == sizeOfLogQueue) {
                                        this@FlightSync.autoDeleteLogs()
                                    }
                                }
                            }
                        } else {
                            // A kept log needs no removal, so it counts as finished at once.
                            finishedCount++
                            if (finishedCount == sizeOfLogQueue) {
                                this@FlightSync.autoDeleteLogs()
                            }
                        }
                    }
                }
            }
        } else {
            // With nothing to check, the pass goes straight to the final step.
            this.autoDeleteLogs()
        }
    }

    /**
     * Ends a pass. It first removes old synced logs when the "deleteSyncedFlightLogs" setting is
     * on and a logger is attached. Either way, it clears isSyncing and reports completion with no
     * error.
     */
    fun autoDeleteLogs() {
        val logger = this.missionDataLogger
        if (application.mmeUserDefaults.getBoolValue("deleteSyncedFlightLogs") && logger != null) {
            CoroutineScope(Dispatchers.Default).launch {
                logger.removeOldSyncedLogs {
                    Log.d(
                        flightSyncHeader,
                        "autoDeleteLogs completed, deleted old synced logs. -> flightSyncComplete"
                    )
                    this@FlightSync.isSyncing = false
                    this@FlightSync.delegate?.flightSyncCompleted(null)
                }
            }
        } else {
            this.isSyncing = false
            Log.d(flightSyncHeader, "autoDeleteLogs completed, flightSyncComplete")
            this@FlightSync.delegate?.flightSyncCompleted(null)

        }
    }

    /**
     * Clears the log, flight and uploaded-log queues in that order, each step starting from the
     * previous step's callback. If logFileCollector or flightCollector is null, the chain stops
     * there and completionHandler is never called.
     */
    fun deleteQueues(completionHandler: (MMEError?) -> Unit) {
        this.logFileCollector?.removeQueueFile {
            this.flightCollector?.removeQueueFile {
                this.uploadedLogFileQueue.removeQueue {
                    completionHandler(null)
                }
            }
        }
    }

    /**
     * If the mission was completed, the queued flight is marked as the last one (IS_LAST = "1")
     * and put back into the queue. A sync then starts when none is running and the
     * "settingFlightSync" setting is on.
     */
    fun flightFinished(flightUUID: String, completedTheMission: Boolean) {
        Log.d(flightSyncHeader, "flight finished: flightUUID $flightUUID")
        if (completedTheMission) {
            Log.d(flightSyncHeader, "flight finished, completed the mission: flightUUID $flightUUID")
            val queuedFlight = this@FlightSync.flightCollector?.findFlightInQueue(flightUUID)
            if (queuedFlight != null) {
                queuedFlight.query_info_json.message.IS_LAST = "1"
                this.flightCollector?.addFlightToQueue(queuedFlight)
            }
        }
        if (!this.isSyncing && application.mmeUserDefaults
                .getBoolValue("settingFlightSync")
        ) {
            Log.d(flightSyncHeader, "flight finished, completed the mission: sync flight data()")
            this.syncFlightData()
        }
    }

    /**
     * Queues everything one finished flight needs for a later sync: its flight info, its CSV log
     * and its KML file. If either collector, the user UUID or the token is missing, nothing is
     * queued.
     */
    fun flightUploaded(
        waypointLocs: MutableList<MMELocation>,
        greenLoc: MMELocation?,
        redLoc: MMELocation?,
        boundaryLocs: MutableList<MMELocation>,
        flightNumber: Int,
        flightUUID: String,
        missionUUID: String,
        missionPlanUUID: String,
        isLinear: Boolean,
        logName: String,
        missionType: String,
        missionWaypoints: MutableList<MMELocation>
    ) {
        Log.d(
            flightSyncHeader,
            "flight uploaded: missionUUID: $missionUUID, flightUUID $flightUUID"
        )
        val flightCollector = this.flightCollector ?: return
        val logFileCollector = this.logFileCollector ?: return
        val userUUID = application.accountManager.getStoredUserUUID() ?: return
        val token = application.accountManager.getStoredToken() ?: return
        flightCollector.addFlightToQueue(
            flightCollector.createFlight(
                waypointLocs = waypointLocs,
                greenLoc = greenLoc,
                redLoc = redLoc,
                boundaryLocs = boundaryLocs,
                flightUUID = flightUUID,
                missionUUID = missionUUID,
                missionPlanUUID = missionPlanUUID,
                flightNumber = flightNumber,
                isLinear = isLinear,
                missionType = missionType,
                missionWaypoints = missionWaypoints
            )
        )

        logFileCollector.createLogFile(logName, missionUUID, flightUUID, userUUID, token)

        // The KML name is derived from the log name; for example, "flight_7.csv" becomes
        // "flight_7.kml". Every occurrence of ".csv" is replaced, not only the suffix.
        val recentKMLName = logName.replace(".csv", ".kml")
        this.kmlFileCollector?.createKMLFile(
            recentKMLName,
            missionUUID,
            flightUUID,
            userUUID,
            token
        )
    }

    /**
     * Flight stage done. It reads uploadedLogFileQueue rather than the flights argument, and pairs
     * each uploaded log with a queued KML by flight_uuid. If none match, it skips straight to
     * cleanup.
     */
    override fun flightsCollected(flights: List<FlightInfo>) {
        Log.d(flightSyncHeader, "FlightSync: flightsCollected() message received")
        val uploadedKMLQueue = mutableListOf<KMLFile>()

        this.uploadedLogFileQueue.currentLogQueue.forEach { log ->
            this.kmlFileCollector?.findKMLInQueue(log.flight_uuid)?.let {
                uploadedKMLQueue.add(it)
            }
        }

        if (uploadedKMLQueue.size > 0) {
            Log.d(
                flightSyncHeader,
                "FlightSync: upload ${uploadedKMLQueue.size} to kmlFileCollector"
            )
            this.kmlFileCollector?.uploadKMLFiles(uploadedKMLQueue)
        } else {
            Log.d(
                flightSyncHeader,
                "FlightSync: upload ${uploadedKMLQueue.size} to kmlFileCollector, so we are done, cleanFlightSync()"
            )
            this.cleanFlightSync()
        }
    }

    /**
     * Returns a copy of the pending log queue, or an empty list when there is no log collector.
     */
    fun getUnSyncedLogFiles(): List<LogFile> {
        val response = mutableListOf<LogFile>()
        this.logFileCollector?.currentLogQueue?.forEach { l ->
            response.add(l)
        } ?: return response
        return response
    }

    /**
     * Lists pending log CSV names, then adds uploaded-but-unfinished logs whose mission has no
     * pending log. For example, pending [m1/a.csv] and uploaded [m1/b.csv, m2/c.csv] give [a.csv,
     * c.csv].
     */
    fun getUnsyncedLogCSVNames(): MutableList<String> {
        val response = mutableListOf<String>()
        val logQueue = this.logFileCollector?.currentLogQueue ?: return response

        logQueue.forEach { l ->
            response.add(l.csv_name)
        }

        this.uploadedLogFileQueue.currentLogQueue.forEach { l ->
            if (logQueue.filter { it.mission_uuid == l.mission_uuid }.isEmpty()) {
                response.add(l.csv_name)
            }
        }

        return response
    }

    /**
     * Called once per uploaded KML. It drops the matching log from the uploaded queue, then
     * reports progress. For example, with 3 logs at sync start, the second KML reports (2, 3,
     * recentCSVName).
     */
    override fun kmlFileCollected(recentCSVName: String, kmlFile: KMLFile) {
        this.currentUploadCount++
        Log.d(
            flightSyncHeader,
            "FlightSync: kmlFileCollected. ${kmlFile.flight_uuid}, currentUploadCount = $currentUploadCount."
        )

        this.uploadedLogFileQueue.removeLogFromUploadedQueue(kmlFile.flight_uuid) {
            this@FlightSync.delegate?.flightSyncUpdate(
                this@FlightSync.currentUploadCount,
                this@FlightSync.expectedNumOfFiles,
                recentCSVName
            )
        }
    }

    /**
     * KML stage done; cleanup is the only step left.
     */
    override fun kmlFilesCollected() {
        Log.d(flightSyncHeader, "FlightSync: kmlFilesCollected. cleanFlightSync()")
        this.cleanFlightSync()
    }


    /**
     * Each CSV upload the log collector reports is recorded here so that the later stages can find
     * its flight and KML.
     */
    override fun logFileCollected(logFile: LogFile) {
        this.uploadedLogFileQueue.addLogToUploadedQueue(logFile)
        Log.d(
            flightSyncHeader,
            "FlightSync: logFileCollected message received. uploadedLogFileQueue is now ${this.uploadedLogFileQueue.currentLogQueue.size}"
        )
    }

    /**
     * CSV stage done. It uploads the queued flight info for every log in uploadedLogFileQueue. A
     * missing token ends the pass with no error. A missing flightCollector returns without ending
     * the pass.
     */
    override fun logFilesCollected() {
        Log.d(flightSyncHeader, "FlightSync: logFilesCollected() message received.")

        val token = this.application.accountManager.getStoredToken()  ?: run {
            this.isSyncing = false
            this.delegate?.flightSyncCompleted(null)
            return
        }

        val flightCollector = this.flightCollector ?: return

        val currentQueuedFlightInfos = mutableListOf<FlightInfo>()
        val uploadedLogFileQueue = this.uploadedLogFileQueue

        Log.d(
            flightSyncHeader,
            "FlightSync: there are ${uploadedLogFileQueue.currentLogQueue.size} in the uploadedLogFileQueue"
        )

        uploadedLogFileQueue.currentLogQueue.forEach { log ->
            val queuedFlight = flightCollector.findFlightInQueue(log.flight_uuid)
            if (queuedFlight != null) {
                // Each matched flight's create_date is overwritten just before it is uploaded.
                queuedFlight.create_date = flightCollector.createDateStampStr()
                currentQueuedFlightInfos.add(queuedFlight)
                Log.d(flightSyncHeader, "FlightSync: found a flight for an uploadedLog.")
            }
        }


        if (currentQueuedFlightInfos.size > 0) {
            flightCollector.upload(currentQueuedFlightInfos, token)
        } else {
            Log.d(flightSyncHeader, "FlightSync: found no flights to upload.....")
            // With no flight info to send, the KML stage is entered directly, and the empty list
            // is not read there.
            this.flightsCollected(listOf())
        }

    }

    /**
     * Loads the uploaded-log queue, then the flight, KML and log collectors, one after another
     * through their callbacks. A null collector stops the chain before completionHandler runs.
     */
    fun preload(completionHandler: (MMEError?) -> Unit) {
        this.uploadedLogFileQueue.preload {
            this.flightCollector?.preload {
                this.kmlFileCollector?.preload {
                    this.logFileCollector?.preload {
                        completionHandler(null)
                    }
                }
            }
        }
    }

    fun syncFlightData() {
        // Ignores a call made while a pass is already running, with no delegate callback.
        if (this.isSyncing) return

        // The token value itself is not used here; only its presence is checked, and a missing
        // token is reported as NOT_LOGGED_IN.
        application.accountManager.getStoredToken() ?: run {
            this.delegate?.flightSyncCompleted(
                MMEError(
                    MMEErrorCode.NOT_LOGGED_IN,
                    application.resources
                )
            )
            return
        }

        if (application.accountManager.isTokenAKnownInvalidToken()) {
            this.delegate?.flightSyncCompleted(
                MMEError(
                    MMEErrorCode.INVALID_TOKEN,
                    application.resources
                )
            )
            return
        }

        // Without a log collector, the method returns before isSyncing is set or any delegate is
        // told.
        val logQueue = this.logFileCollector?.currentLogQueue ?: return

        this.isSyncing = true
        // The progress total is the number of logs queued when the pass starts; logs added later
        // do not change it during this pass.
        this.expectedNumOfFiles = logQueue.size
        this.currentUploadCount = 0
        Log.d(flightSyncHeader, "sync flight data: expectedNumOfFiles = ${this.expectedNumOfFiles}")
        this.logFileCollector?.uploadLogsFiles(logQueue)
    }

    /**
     * Kotlin requires awsManager and uploadedLogFileQueue, which have no initializers, to be
     * assigned here. The collectors get this object as their delegate, so they can call back into
     * it as soon as they exist.
     */
    init {
        this.flightCollector = FlightCollector(delegateInit = this, applicationInit = applicationInit)
        this.logFileCollector = LogFileCollector(delegateInit = this, applicationInit = applicationInit)
        this.kmlFileCollector = KMLFileCollector(delegateInit = this, applicationInit = applicationInit)
        this.awsManager = awsManagerInit
        this.uploadedLogFileQueue = UploadedLogFileQueue(applicationInit)
    }
}
