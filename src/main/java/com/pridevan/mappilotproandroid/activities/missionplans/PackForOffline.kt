/*
 * Packs a mission plan for offline flying in two stages, terrain tiles first and basemap tiles
 * second, and keeps a JSON record of which plans were packed and when each pack expires.
 * onPackForOfflineButton checks the subscription tier and any existing record, builds the plan's
 * locations and region, and after a delay asks the terrain source manager for sources.
 * terrainDataSourcesFound picks a source and starts the arc-second audit, finishedArcSecsAudit
 * notes whether terrain failed, and startBasemapPacking saves the tiles and shows the final sheet.
 * missionPlan, locations, region, failedTerrainDownload and completionHandler carry state between
 * these callbacks, so only one pack can be in flight per instance. A record is written only when
 * both stages succeed, and it is what later makes a plan show as already packed.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.MMESavedRegionInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditor
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecAuditorDelegate
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManagerDelegate
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.lang.reflect.Type
import java.text.StringCharacterIterator
import java.util.Date

/**
 * Receives callbacks from the terrain source manager, the arc-second auditor and the service level
 * alert, so every stage of a pack re-enters this one object.
 */
class PackForOffline(activityInit : MMEActivity) : TerrainDataSourceManagerDelegate, ArcSecAuditorDelegate,
    ServiceLevelMismatchResponseDelegate {

    /**
     * Replaced by the selected plan in onPackForOfflineButton; its uuid keys the saved record and
     * its name fills the result alert texts.
     */
    var missionPlan = MissionPlan(LinkedHashMap())

    /**
     * Polygon vertices plus the home point when present, rebuilt on each pack and handed to the
     * terrain audit.
     */
    var locations = mutableListOf<MMELocation>()
    /**
     * Set from the polygon's centre of mass and passed to the basemap saver; it keeps the previous
     * pack's value when centerMass returns null.
     */
    var region = MMECoordinateRegion(MMECoordBounds(0.0,0.0,0.0,0.0))

    /**
     * Only non-expired records once readSavedIDs finishes; a successful pack appends to it and
     * writes the whole list back.
     */
    var savedIDs = mutableListOf<MMESavedRegionInfo>()

    var activity : MMEActivity

    var arcSecAuditor : ArcSecAuditor
    /**
     * Set by a terrain audit error and read when the basemap finishes, to pick which result sheet
     * to show; cleared at the start of each pack.
     */
    var failedTerrainDownload = false

    /**
     * Progress alert of the terrain stage; it is marked completed in finishedArcSecsAudit before
     * the basemap alert appears.
     */
    private lateinit var alert : MMEAlertMessagePackage
    lateinit var basemapalert : MMEAlertMessagePackage

    /**
     * Lets late basemap progress updates skip the current alert once completion has arrived, so
     * they don't overwrite the result sheets.
     */
    internal var finishedbasemap = false

    /**
     * Assigned at the top of onPackForOfflineButton before any early return; it is called with
     * true or false only at the end of the basemap stage.
     */
    lateinit var completionHandler : ((success: Boolean) -> Unit)

    /**
     * With foundMatch, filters repeated terrainDataSourcesFound callbacks for the same request;
     * both are reset before sources are requested.
     */
    var recievedSources = false
    var foundMatch = false

    init {

        activity = activityInit

        // The auditor reports back through finishedArcSecsAudit on this object.
        arcSecAuditor = ArcSecAuditor(this, activity.accountManager, activity.terrainDataSourceManager)

        // Loads asynchronously, so savedIDs stays empty and getPackedInfo returns null until the
        // load has delivered.
        readSavedIDs { loadedRegions -> savedIDs = loadedRegions }

        // Built here so the lateinit field is initialised even before the first pack replaces it.
        alert = MMEAlertMessagePackage(activity)
        alert.title = activity.resources.getString(R.string.packitup_start_alert_title)
        alert.message = activity.resources.getString(R.string.packitup_downloading_alert_message_first)

    }

    /**
     * Reads the record list on the IO dispatcher and hands it to the callback on that IO thread;
     * on any exception the callback gets an empty list.
     */
    private fun getArrOfMissionPlanUUIDsFrom(pathToFile : String, completionHandler: (loadedUUIDs : List<MMESavedRegionInfo>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val file = File(pathToFile)

                // The write runs in its own coroutine, so the read below may find no file yet; the
                // catch then yields an empty list, the same result as an empty file.
                if (!file.exists()) {
                    val emptySavedArr = mutableListOf<MMESavedRegionInfo>()
                    writeArrOfMissionPlanUUIDsTo(emptySavedArr, pathToFile)
                }

                val jsonString = file.readText()

                // Define the type
                val type = object : TypeToken<List<MMESavedRegionInfo>>() {}.type

                // TypeToken keeps the generic element type, so Gson builds MMESavedRegionInfo
                // objects rather than plain maps.
                val convertedObject : List<MMESavedRegionInfo> = Gson().fromJson(jsonString, type)

                completionHandler(convertedObject)
            } catch (e : java.lang.Exception) {
                // File error
                completionHandler(mutableListOf())
            }
        }
    }

    /**
     * A selection of "0" picks the Google record file and any other value, including none, picks
     * the MapBox one, so a plan packed under one basemap type reads as unpacked under the other.
     */
    val filePath : String
        get() {
            return if (activity.mmeUserDefaults.getStringValue("baseMapTypeSelection") == "0") {
                MMEFileUtilities.getAppSupportPath(activity.accountManager.application) + "GoogleMapsOfflineTiles.txt"
            } else {
                MMEFileUtilities.getAppSupportPath(activity.accountManager.application) + "MapBoxOfflineTiles.txt"
            }
        }

    /**
     * Loads the records, drops expired ones, writes the pruned list back and then delivers it on
     * the main thread.
     */
    private fun readSavedIDs(completionHandler: (regionsFound : MutableList<MMESavedRegionInfo>) -> Unit) {

        CoroutineScope(Dispatchers.IO).launch {
            val path = filePath
            // A record whose expirationDate is even one millisecond before the current epoch time
            // is dropped here.
            getArrOfMissionPlanUUIDsFrom(path) { savedMissionPlanUUIDs ->

                // Filter for non expired regions
                savedIDs = savedMissionPlanUUIDs.filter { savedRegion ->
                    // not expired
                    savedRegion.expirationDate > Date().time
                }.toMutableList()

                // once more now with expired IDs removed
                writeArrOfMissionPlanUUIDsTo(savedIDs, path)

                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(savedIDs)
                }
            }
        }
    }

    /**
     * Shows the basemap progress alert, then saves tiles for region and ends the pack with a
     * result sheet and the completion callback.
     */
    internal fun startBasemapPacking() {

        Log.d("TESTINGPACKITUP", "startBasemapPacking()")

        // Reset so progress updates of this run reach the alert even after an earlier run
        // finished.
        finishedbasemap = false

        basemapalert = MMEAlertMessagePackage(activity)
        basemapalert.title = activity.resources.getString(R.string.packitup_start_alert_title)
        basemapalert.message = activity.resources.getString(R.string.packitup_downloading_offline_base_map_tiles)
        basemapalert.addCancelButton { }

        activity.messageManager.present(basemapalert, true)

        // The one-second delay lets the progress alert appear before tile saving starts.
        MMETimer().startDelay(1_000) {

            FlavorUtil().saveMapTiles(region, activity, missionPlan,

                updateHandler = { expectedCount, progressCount ->

                    CoroutineScope(Dispatchers.Main)
                        .launch {

                            // Progress arrives off the main thread, so the alert update is hopped
                            // onto Main.
                            Log.d("TESTINGPACKITUP", "basemap saving recieved update: $progressCount/$expectedCount")

                            if (!finishedbasemap) {
                                activity.messageManager.updateCurrentAlert(activity.resources.getString(
                                    R.string.packitup_downloading_alert_message_expected_current, progressCount , expectedCount))
                            }

                        }

                },

                completionHandler = { error ->

                    finishedbasemap = true

                    CoroutineScope(Dispatchers.Main)
                        .launch {

                            // Closes the progress alert before any result sheet is presented.
                            activity.messageManager.completed(basemapalert)

                            Log.d("TESTINGPACKITUP", "basemap saving recieved completion!!!!")

                            // Basemap failed: two sheets follow, the second stating whether
                            // terrain also failed, and the pack reports false only after the user
                            // taps OK on it.
                            if (error != null) {

                                // completion handler block

                                val basemapDidNotComplete = MMEAlertMessagePackage(activity)

                                basemapDidNotComplete.title = activity.resources.getString(R.string.packitup_offline_basemap_download_error)

                                // A network failure from the HTTP client gets the
                                // retry-with-better-network text; any other error shows its own
                                // message.
                                val message : String = if (error.code == MMEErrorCode.OK_HTTP_FAILURE) {
                                    activity.resources.getString(R.string.packitup_plase_try_again_with_better_network)
                                } else {
                                    activity.resources.getString(R.string.packitup_there_was_an_error_download_request, error.message)
                                }

                                basemapDidNotComplete.message = message

                                basemapDidNotComplete.addOKButton {

                                    val errorIintersectionSheet = MMEAlertMessagePackage(activity)

                                    if (failedTerrainDownload) {
                                        errorIintersectionSheet.title = activity.resources.getString(R.string.packitup_pack_for_offline_failed)
                                        errorIintersectionSheet.message = activity.resources.getString(R.string.packitup_unable_to_download_both,
                                            missionPlan.name)
                                    } else {
                                        errorIintersectionSheet.title = activity.resources.getString(R.string.packitup_pack_for_offline_incomplete)
                                        errorIintersectionSheet.message = activity.resources.getString(R.string.packitup_only_downloaded_terrain,
                                            missionPlan.name)
                                    }

                                    errorIintersectionSheet.addOKButton {
                                        completionHandler(false)
                                    }

                                    activity.messageManager.present(errorIintersectionSheet, true)

                                }

                                activity.messageManager.present(basemapDidNotComplete, true)

                            } else {

                                // Basemap succeeded but terrain failed, so the pack is incomplete,
                                // nothing is recorded and the result is false.
                                if (failedTerrainDownload) {

                                    val sheettofailedterrain = MMEAlertMessagePackage(activity)
                                    sheettofailedterrain.title = activity.resources.getString(R.string.packitup_pack_for_offline_incomplete)
                                    sheettofailedterrain.message = activity.resources.getString(R.string.packitup_only_downloaded_basemap,
                                        missionPlan.name)

                                    sheettofailedterrain.addOKButton {
                                        completionHandler(false)
                                    }

                                    activity.messageManager.present(sheettofailedterrain, true)

                                } else {

                                    // Both stages succeeded: the pack is recorded with an expiry
                                    // and the result is true.
                                    val successSheet = MMEAlertMessagePackage(activity)

                                    successSheet.title = activity.resources.getString(R.string.packitup_pack_complete)
                                    successSheet.message = activity.resources.getString(R.string.packitup_pack_complete_message, missionPlan.name)

                                    successSheet.addOKButton { }

                                    activity.messageManager.present(successSheet, true)

                                    // MARK: - Completely done here of the downloading

                                    val quarterYearFromNow = 7_884_000_000L

                                    // 7,884,000,000 ms is 91.25 days, so a pack made now expires
                                    // about a quarter year later.
                                    val currentDate = Date().time
                                    val futureDate = currentDate + quarterYearFromNow
                                    val date = Date(futureDate)
                                    val dateStr = DateHandler.shortStringFromDate(date)

                                    // Stores the readable date for the already-packed alert and
                                    // the epoch milliseconds that readSavedIDs compares against
                                    // the current time.
                                    val savedRegion = MMESavedRegionInfo(missionPlan.uuid, dateStr, futureDate.toDouble())
                                    savedIDs.add(savedRegion)
                                    // filePath is evaluated now, so the record goes to the file
                                    // for the basemap type selected at completion time.
                                    writeArrOfMissionPlanUUIDsTo(savedIDs,  filePath)

                                    completionHandler(true)

                                }

                            }

                        }

                })

        }

    }

    /**
     * Serialises the whole list and overwrites the file on the IO dispatcher; exceptions are
     * swallowed, and each call runs in its own coroutine with no ordering against other writes.
     */
    internal fun writeArrOfMissionPlanUUIDsTo(missionPlanUUIDs : List<MMESavedRegionInfo>, path : String) {

        CoroutineScope(Dispatchers.IO).launch {

            try {

                val type: Type = object : TypeToken<MutableList<MMESavedRegionInfo>>() {}.type

                val file = File(path)

                val encodedData = Gson().toJson(missionPlanUUIDs, type)

                // Creates the file when missing before writing the JSON text.
                if (!MMEFileManager.fileExists(path)) {
                    file.createNewFile()
                }

                file.writeText(encodedData)

            } catch (e : java.lang.Exception) {
                // File error
            }

        }

    }

    /**
     * Both tile-record files are deleted whatever the current selection is, and the loaded records
     * with them, so no plan shows as packed.
     */
    fun clearSavedCache() {

        // The MapBox tile folder is removed with everything under it.
        var pathtodelete = MMEFileUtilities.getDocsPath(activity.accountManager.application) + "/MapBox/satellite-streets-v10"

        val file = File(pathtodelete)
        file.deleteRecursively()

        pathtodelete = MMEFileUtilities.getAppSupportPath(activity.accountManager.application) + "GoogleMapsOfflineTiles.txt"

        val file2 = File(pathtodelete)
        file2.delete()

        pathtodelete = MMEFileUtilities.getAppSupportPath(activity.accountManager.application) + "MapBoxOfflineTiles.txt"

        val file3 = File(pathtodelete)
        file3.delete()

        // Resetting the in-memory list keeps getPackedInfo in step with the deleted files.
        savedIDs = mutableListOf()

        FlavorUtil().clearMapBoxTiles(activity)

    }

    /**
     * Ends the terrain stage on the main thread; the basemap stage runs whether or not terrain
     * succeeded.
     */
    override fun finishedArcSecsAudit(error: MMEError?) {

        Log.d("TESTINGPACKITUP", "finishedArcSecsAudit")

        CoroutineScope(Dispatchers.Main)
            .launch {

                activity.messageManager.completed(alert)

                // On error the user must tap OK before basemap packing starts, and the flag later
                // selects the incomplete or failed wording.
                if (error != null) {
                    failedTerrainDownload = true
                    val errorAlert = MMEAlertMessagePackage(activity)
                    errorAlert.title = activity.resources.getString(R.string.packitup_terrain_download_error)
                    errorAlert.message = activity.resources.getString(R.string.packitup_terrain_download_error_message, error.message)
                    errorAlert.addOKButton {
                        startBasemapPacking()
                    }
                    activity.messageManager.present(errorAlert, true)
                } else {
                    startBasemapPacking()
                }

            }

    }

    /**
     * Only the MapBox tile folder is measured; its file sizes are summed and shown with steps of
     * 1000.
     */
    val savedCacheDiskSpaceStr: String
        get() {
            val path = MMEFileUtilities.getDocsPath(activity.accountManager.application) + "/MapBox/satellite-streets-v10"
            val file = File(path)

            if (!file.exists()) {
                return "0 B"
            }

            var size = file.walkTopDown()

                .filter { it.isFile }

                .map { it.length() }

                .sum()

            // Format the size
            return if (-1000 < size && size < 1000) {
                "$size B"
            } else {
                // Each loop pass divides by 1000 and advances the prefix. Example: 2,500,000 bytes
                // becomes 2500 with 'M', shown as "2.5 MB"; 1500 bytes skips the loop and shows as
                // "1.5 kB".
                val ci = StringCharacterIterator("kMGTPE")
                // The 999,950 bound makes 999,950 bytes show as "1.0 MB" instead of "1000.0 kB".
                while (size <= -999_950 || size >= 999_950) {
                    size /= 1000
                    ci.next()
                }
                "%.1f %cB".format(size / 1000.0, ci.current())
            }
        }

    /**
     * Returns the first record whose regionUUID equals the plan's uuid, or null when none is
     * loaded.
     */
    fun getPackedInfo(missionPlanInit : MissionPlan) : MMESavedRegionInfo? {
        val res1 = savedIDs.filter { it.regionUUID == missionPlanInit.uuid }
        return if (res1.size > 0) {
            res1.first()
        } else {
            null
        }
    }

    /**
     * Entry point of a pack; it returns early, without calling the completion handler, when the
     * tier lacks basemap saving or the plan is already packed.
     */
    fun onPackForOfflineButton(selectedMissionPlan : MissionPlan, completionHandlerInit : (success: Boolean) -> Unit) {

        failedTerrainDownload = false

        completionHandler = completionHandlerInit

        missionPlan = selectedMissionPlan

        if (!activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE)) {

            // If the mismatch is later resolved, serviceLevelMismatchNoLongerPresentFor restarts
            // this method with the stored plan and handler.
            ServiceLevelMismatchAlertManager(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE, this@PackForOffline, activity, FlavorUtil().getAppVersion(activity.accountManager.application)).showServiceLevelMismatchAlert(false)

            return

        }

        // Uses the records loaded at init, so a pack that expired stays hidden and can be packed
        // again.
        val saved = getPackedInfo(missionPlan)

        if (saved != null) {

            val message = MMEAlertMessagePackage(activity)

            message.title = activity.resources.getString(R.string.packitup_already_packed_alert_title)

            // The alert names the plan's terrain basemap only when the plan has one.
            if (missionPlan.terrainBaseMap != null) {
                message.message = activity.resources.getString(R.string.packitup_already_packed_alert_message_basemap, missionPlan.name, saved.expirationDateStr, missionPlan.terrainBaseMap)
            } else {
                message.message = activity.resources.getString(R.string.packitup_already_packed_alert_message_no_basemap, missionPlan.name, saved.expirationDateStr)
            }

            message.addOKButton { }

            activity.messageManager.present(message, true)

            return

        }

        // Mission plan was not yet saved

        alert = MMEAlertMessagePackage(activity)
        alert.title = activity.resources.getString(R.string.packitup_start_alert_title)
        alert.message = activity.resources.getString(R.string.packitup_downloading_offline_terrain_tiles)
        alert.addCancelButton { }

        activity.messageManager.present(alert, true)

        // Cleared first so points from a previous pack don't leak into this audit.
        locations.clear()
        locations.addAll(missionPlan.polygon)

        val home = missionPlan.home

        if (home != null) {
            locations.add(home)
        }

        val polygon = MMEPolygon(locations)

        val center = polygon.centerMass()

        // With no centre of mass the region is left as it was.
        center?.let {
            region = MMECoordinateRegion(polygon, it)
        }

        // Need to find best terrain map source...

        recievedSources = false
        foundMatch = false

        // The delegate is set inside the delay, so source callbacks arrive here only after this
        // point; the polyline is used for the source search, not the locations.
        MMETimer().startDelay(1_000) {

            activity.terrainDataSourceManager.delegate = this
            activity.terrainDataSourceManager.getTerrainDataSources(selectedMissionPlan.polyline)

        }

    }

    // MARK: - Service level mismatch handling delegate method
    override fun selectedCancel(feature: SubscriptionFeature) {}
    override fun selectedPreview(feature: SubscriptionFeature) {}
    override fun selectedWhitelist(feature: SubscriptionFeature) {}
    /**
     * Restarts the pack now that the tier allows basemap saving.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        onPackForOfflineButton(missionPlan, completionHandler)
    }
    override fun selectedOK(feature: SubscriptionFeature) {}

    // MARK: - Terrain data source manager delegate methods
    override fun terrainDataSourceStartFetch() {
        Log.d("TESTINGPACKITUP", "Terrain data source start fetch... show the alert here")
    }

    override fun tileAuditPollingUpdate(currentWaitTimeSeconds: Int, totalWaitTimeSecondsThusFar: Int, previousTotalWaitTime: Int) {
        Log.d("TESTINGPACKITUP", "tileAuditPollingUpdate")
    }

    /**
     * Writes the terrain tile counts into whichever alert is current, normally the terrain
     * progress alert.
     */
    override fun tileAuditDownloadUpdate(currentCount: Int, expectedCount: Int) {

        CoroutineScope(Dispatchers.Main)
            .launch {
                activity.messageManager.updateCurrentAlert(activity.resources.getString(R.string.packitup_downloading_terrain_tiles_message, currentCount, expectedCount))
            }

        Log.d("TESTINGPACKITUP", "tileAuditDownloadUpdate")

    }

    override fun terrainDataSourcesFound(sources: List<TerrainDataSource>) {

        // This callback can arrive more than once per request. A later batch runs the audit
        // again only when it brings the plan's terrainBaseMap that the earlier batches lacked.
        if (recievedSources && (foundMatch || sources.none { it.sourceID == missionPlan.terrainBaseMap }))
            return

        // Set before choosing, so a repeat call sees that a batch was already handled.
        recievedSources = true

        Log.d("TESTINGPACKITUP", "Terrain data sources found")

        // The static SRTM source is the fallback when the plan names no terrain basemap or no
        // source in this batch matches it.
        var selectedSource = activity.terrainDataSourceManager.getStaticSRTMSource()

        Log.d("TESTINGPACKITUP", "Terrain data default selected source = " + selectedSource.sourceID + " and sources.count = " + sources.size)

        val terrainBaseMapUUID = missionPlan.terrainBaseMap

        // Picks the first source whose sourceID equals the plan's terrainBaseMap; without a match,
        // foundMatch stays false so a later batch carrying it can still run the audit.
        if (terrainBaseMapUUID != null) {
            for (source in sources) {
                Log.d("TESTINGPACKITUP", "checking source: " + source.name)
                if (source.sourceID == terrainBaseMapUUID) {
                    Log.d("TESTINGPACKITUP", "found match")
                    foundMatch = true
                    selectedSource = source
                    break // for loop
                }
            }
        } else {
            Log.d("TESTINGPACKITUP", "there is terrain base map in mission plan")
            // With no terrainBaseMap, marking a match makes the guard above ignore every later
            // batch.
            foundMatch = true // force continue
            // selected source already the default value
        }

        // Stored on the manager so the later terrain stage uses the same source.
        activity.terrainDataSourceManager.dataSource = selectedSource

        Log.d("TESTINGPACKITUP", "selected source = " + selectedSource.sourceID)

        // Audits the plan's locations against the chosen source; the result returns through
        // finishedArcSecsAudit.
        arcSecAuditor.auditArcSecs(locations, 2.0/60.0, selectedSource)

    }

}
