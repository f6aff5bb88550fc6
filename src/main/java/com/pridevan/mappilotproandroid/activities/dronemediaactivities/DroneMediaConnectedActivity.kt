/*
 * Base screen that finds a connected aircraft through the available drone handlers, asks its media
 * manager for mission data collections and hands them back to the screen, and also sets up local
 * data-transfer folders for mission logs that contain photos. updateTable starts the scan:
 * getDroneMediaCollections stores the callback in completionHandler, registers this activity as an
 * observer on each handler, and either uses a drone that is already connected or asks every
 * handler to connect. droneHandlerConnected then fetches the collections and invokes the stored
 * callback. Subclasses override updateArrays to redraw from aircraftMissionDataCollections.
 * onBackButton puts the camera back into photo mode before the handlers are taken apart and the
 * screen closes.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities

import android.util.Log
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMECameraWorkMode
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import java.io.File

open class DroneMediaConnectedActivity : MMEActivity(), MMEDroneHandlerObserver {

    open var drone: MMEDrone? = null
    lateinit var droneStatusLabel: TextView
    open var productConnected = false
    open var isScanning = true
    /**
     * Result of the last scan. updateTable replaces it with whatever list the callback delivers,
     * even when an error comes with it.
     */
    var aircraftMissionDataCollections: List<MMEMissionDataCollection> = mutableListOf()

    /**
     * Assigned in getDroneMediaCollections and invoked in droneHandlerConnected. Because it is
     * lateinit, a connection reported before that assignment would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var completionHandler: (aircraftMissionDataCollections: List<MMEMissionDataCollection>, mmeError: MMEError?) -> Unit

    /**
     * Keeps only the logs that have photos and passes that list to the callback once, in the
     * original order. A mission gets its folder tree and processing-info file only when its top
     * data-transfer folder does not exist yet, so the setup runs once per mission. Subfolders
     * removed later are not recreated while the top folder remains.
     */
    fun getCleanMissionLogsWithProcessingInfo(completionHandlerInit: (missionDataLogs: List<MissionDataLog>) -> Unit) {
        missionDataLogger.getMissionDataLogs(true) {
            val missionDataLogs = mutableListOf<MissionDataLog>()
            it.forEach {
                // A log with zero photos is left out of both the returned list and the folder
                // setup.
                if (it.getPhotosCount() > 0) {
                    missionDataLogs.add(it)
                    val dataTransferMissionFolderFile = File(
                        MMEFileUtilities.getDataTransferMissionFolderPath(
                            accountManager.application,
                            it.missionUUID
                        )
                    )
                    if (!dataTransferMissionFolderFile.exists()) {
                        File(
                            MMEFileUtilities.getDataTransferMissionFolderPath(
                                accountManager.application,
                                it.missionUUID
                            )
                        ).mkdirs()
                        File(
                            MMEFileUtilities.getDataTransferFolderPathMissionFullRes(
                                accountManager.application,
                                it.missionUUID
                            )
                        ).mkdirs()
                        File(
                            MMEFileUtilities.getDataTransferFolderPathMissionLowRes(
                                accountManager.application,
                                it.missionUUID
                            )
                        ).mkdirs()
                        File(
                            MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(
                                accountManager.application,
                                it.missionUUID
                            )
                        ).mkdirs()

                        // Takes the first flight's start date and start time and the last flight's
                        // end time, giving "<start date>, <start time> - <end time>". first() and
                        // last() throw NoSuchElementException if the log has no flights.
                        val friendlyMissionName =
                            it.flights.first().startDateStr + ", " + it.flights.first().startTimeStr + " - " + it.flights.last().endTimeStr

                        Log.d("QUAD", "writing missionuuid: " + it.missionUUID + " with friendly name: " + friendlyMissionName)


                        // The mission starts with an empty map, two zero counts and a false flag.
                        // Resolution, overlap and camera type are copied from the log.
                        val missionImagesProcessingInfo =
                            MissionImagesProcessingInfo(
                                mutableMapOf(),
                                it.imageXResolution,
                                it.imageYResolution,
                                it.missionUUID,
                                it.alongTrackOverlap,
                                friendlyMissionName,
                                0,
                                0,
                                false,
                                it.cameraType
                            )

                        missionImagesProcessingInfo.writeToFile(
                            MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(
                                accountManager.application,
                                it.missionUUID
                            )
                        ) {
                        }
                    }
                }
            }
            completionHandlerInit.invoke(missionDataLogs)
        }
    }

    /**
     * updateArrays runs twice: first so the screen shows the cached list while the scan runs, and
     * again after a successful scan has stored the new list. On error the list is still replaced,
     * but only the alert is shown and updateArrays is not called.
     */
    fun updateTable() {
        updateArrays()

        getDroneMediaCollections { aircraftMissionDataCollections, error ->
            this.aircraftMissionDataCollections = aircraftMissionDataCollections
            if (error != null) {
                messageManager.present(MMEAlertMessagePackage(this).apply {
                    title = resources.getString(R.string.data_transfer_error_title)
                    message = error.message
                    addOKButton {

                    }
                }, true)
            } else {
                updateArrays()
            }
        }
    }

    open fun updateArrays() {

    }

    private fun getDroneMediaCollections(completionHandlerInit: (aircraftMissionDataCollections: List<MMEMissionDataCollection>, mMEError: MMEError?) -> Unit) {
        droneStatusLabel.text = resources.getString(R.string.looking_for_aircraft)
        completionHandler = completionHandlerInit
        var hasAConnectedDrone = false

        val availableDroneHandlers = MappingKitBundleFactory.getAvailableDroneHandlers(this@DroneMediaConnectedActivity)
        availableDroneHandlers
            .forEach {
            // All observers are cleared before this activity is added, so calling this again does
            // not register the activity twice on the same handler.
            it.removeAllObservers()
            it.add(this@DroneMediaConnectedActivity)
            val connectedDrone = it.getConnectedDrone()
            if (connectedDrone != null) {
                Log.d("TESTINGRESTART", "SUS there is already a drone")
                // Every handler that already holds a drone triggers this call. With two such
                // handlers, drone ends up as the last one and completionHandler can fire twice.
                droneHandlerConnected(connectedDrone, it)
                hasAConnectedDrone = true
            }
        }
        // Only ask the handlers to connect when none of them already has a drone
        if (!hasAConnectedDrone) {
            availableDroneHandlers
                .forEach {
                Log.d("TESTINGRESTART", "SUS -> handler connect to Drone!")
                it.connectToDrone(null, FlavorUtil().getAppVersion(accountManager.application))
            }
        }
    }

    override fun droneHandlerConnected(droneInit: MMEDrone, handler: MMEDroneHandler) {
        this.drone = droneInit
        droneStatusLabel.text = resources.getString(R.string.aircraft_connected)
        productConnected = true
        // isScanning stays true while findMissionDataCollections runs and is set to false in its
        // callback.
        isScanning = true
        this.drone?.mediaManager?.findMissionDataCollections { missionDataCollections, error ->
            this.drone?.camera?.inDownloadMode = true
            this.isScanning = false
            if (error != null) {
                // On failure the returned list is still passed on, together with the error wrapped
                // under BUILD_ERROR.
                completionHandler.invoke(
                    missionDataCollections,
                    MMEError(
                        MMEErrorCode.BUILD_ERROR,
                        resources,
                        error
                    )
                )
            } else {
                completionHandler.invoke(missionDataCollections, null)
            }
        }
    }

    /**
     * This and the other three denial and disconnect callbacks only change the label. drone and
     * productConnected keep their previous values.
     */
    override fun droneHandlerDeniedForTimeOut(handler: MMEDroneHandler) {
        droneStatusLabel.text = resources.getString(R.string.aircraft_disconnected)
    }

    override fun droneHandlerDeniedForInternet(handler: MMEDroneHandler) {
        droneStatusLabel.text = resources.getString(R.string.aircraft_disconnected)
    }

    override fun droneHandlerDeniedForConstruction(errorMessage: String, handler: MMEDroneHandler) {
        droneStatusLabel.text = resources.getString(R.string.aircraft_disconnected)
    }

    override fun droneHandlerDisconnected(handler: MMEDroneHandler) {
        droneStatusLabel.text = resources.getString(R.string.aircraft_disconnected)
    }

    /**
     * When a drone is present, finish is called only inside the work-mode callback, after the
     * camera is set to SHOOT_PHOTO and every handler has run disassembleDelegates(false). Without
     * a drone the screen closes at once.
     */
    fun onBackButton() {
        if (drone != null) {
            drone!!.camera.setTheCameraWorkMode(MMECameraWorkMode.SHOOT_PHOTO) {
                MappingKitBundleFactory.getAvailableDroneHandlers(this@DroneMediaConnectedActivity)
                    .forEach { handler ->
                    handler.disassembleDelegates(false)
                }
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Every handler's observers are cleared before the activity is destroyed.
     */
    override fun onDestroy() {
        MappingKitBundleFactory.getAvailableDroneHandlers(this@DroneMediaConnectedActivity)
            .forEach {
            it.removeAllObservers()
        }
        super.onDestroy()
    }
}
