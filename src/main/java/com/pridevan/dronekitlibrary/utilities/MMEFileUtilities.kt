/*
 * Decides where the library keeps its data on the device and which base addresses it uses for the
 * map service. Every folder and file path is built by appending a relative name to
 * getAppSupportPath, which is the app's internal files directory with a trailing slash. The
 * companion object also holds the two base URL strings as process-wide mutable state that any
 * caller can replace through the setters. The read, write, preload and delete helpers each start a
 * new coroutine on the IO dispatcher and return at once, so results arrive only through their
 * completion handlers. Mission plan, active mission plan and preload work is handed on to other
 * functions that take the application as their first argument.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Utility class for managing file paths and file operations in the MapPilot application.
 *
 * This class provides methods to handle various file and directory operations such as:
 * - Managing Mission Plans, Active Mission Plans, and Data Transfer Mission directories.
 * - Reading from and writing to Mission Plan files.
 * - Retrieving file paths for resolution-based data.
 * - Deleting folders and files.
 *
 * Key Features:
 * - Asynchronous file operations using Kotlin Coroutines.
 * - Support for retrieving imported overlay files and other file types (KML, GeoJSON).
 * - Centralized management of app-specific directories for better organization.
 */
class MMEFileUtilities {

    companion object {
        /**
         * Base address read through getMMEBaseURLStr. Because it lives in the companion object,
         * setMMEBaseURLStr replaces it for every later caller in the process.
         */
        private var MMEBaseURLStr: String = "https://www.mapservice.example/"
        /**
         * Second base address, pointing at Amazon S3. It is shared and replaced the same way as
         * MMEBaseURLStr, through setMMEBaseAmazonURLstr.
         */
        private var MMEBaseAmazonURLStr: String = "https://s3-us-west-1.amazonaws.com/elev.mapservice.example/"

        fun getMMEBaseURLStr(): String {
            return MMEBaseURLStr
        }

        fun getMMEBaseAmazonURLStr(): String {
            return MMEBaseAmazonURLStr
        }

        fun setMMEBaseURLStr(str: String){
            MMEBaseURLStr = str
        }

        fun setMMEBaseAmazonURLstr(str: String){
            MMEBaseAmazonURLStr = str
        }
        //----------------------------------------------------------------------------------------------------------
        // REUSABLE PATHS E.G. ...
        //----------------------------------------------------------------------------------------------------------
        fun getImportedOverlayFileNames(
            application: MMEApplication,
            completionHandler: (List<String>) -> Unit
        ) {
            // Scanning runs on IO, and the handler is always posted to Main. It gets an empty list
            // when the folder cannot be listed or holds nothing.
            CoroutineScope(Dispatchers.IO).launch {
                val fileNames: MutableList<String> = mutableListOf()
                val fileManager = File(getAppSupportPath(application))
                // listFiles returns null when the path is not a readable directory, and the check
                // below folds that into the empty case.
                val folderContent = fileManager.listFiles()
                if(folderContent != null && folderContent.isNotEmpty()) {
                    for (file in folderContent) {

                        // Matching uses contains rather than an extension check, so "Area.KML" and
                        // "a.kml.bak" both qualify. The exclusion test is case-sensitive, unlike
                        // the lowercased .kml test, so a name carrying the excluded marker in
                        // other letter case is kept.
                        if (file.name.lowercase().contains(".kml") && !file.name.contains("MapPilot-")) {
                            fileNames.add(file.name)
                        } else if (file.name.lowercase().contains(".geojson")) {
                            fileNames.add(file.name)
                        }
                    }

                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(fileNames)
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(mutableListOf())
                    }
                }
            }
        } // getImportedOverlayFileNames

        fun getAppSupportPath(application: MMEApplication): String {
            return getDocsPath(application)
        } // getAppSupportPath

        /**
         * Either branch yields the internal files directory plus a trailing slash. Every path
         * builder in this class relies on that slash when it appends a folder or file name.
         */
        fun getDocsPath(application: MMEApplication): String {
            var result: String
            if(application.applicationContext.packageName.contains("apk")) {
                result = "${application.applicationContext.filesDir.path}/"
            } else {
                result = "${application.applicationContext.filesDir.path}/"
            }
            return result
        } // getDocsPath

        val appBuildDateStr : String
            get() = "20241024"

        val appBuildNumber: String
            get() = "102420241"

        val appBundleName: String
            get() = ""

        /**
         * Like the other folder paths here, this one ends with a slash so callers can append file
         * names directly. The folder itself is not created.
         */
        fun getNearByMapsPath(application: MMEApplication): String {
            return "${getAppSupportPath(application)}NearByMaps/"
        }

        //----------------------------------------------------------------------------------------------------------
        // MissionPlans PATH
        //----------------------------------------------------------------------------------------------------------

        fun readFromMissionPlansFile(
            application: MMEApplication,
            completionHandler: (List<MissionPlan>) -> Unit
        ) {
            // Each call starts its own coroutine and returns at once. The thread the handler runs
            // on is decided by readFromMissionPlansFile, which delivers on Main.
            CoroutineScope(Dispatchers.IO).launch {
                // A null result from the delegate becomes an empty list, so the handler given here
                // never receives null.
                com.pridevan.dronekitlibrary.utilities.readFromMissionPlansFile(application) { completionHandler(it ?: arrayListOf()) }
            }
        }

        fun writeToMissionPlansFile(
            missionPlans: List<MissionPlan>,
            application: MMEApplication,
            completionHandler: (MMEError?) -> Unit
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                // Because application comes first, this call resolves to a different
                // writeToMissionPlansFile, not a recursive call to this one. That function decides
                // when and on which thread the handler runs.
                writeToMissionPlansFile(application, missionPlans, completionHandler)
            }
        }

        //----------------------------------------------------------------------------------------------------------
        // Active MissionPlans PATH
        //----------------------------------------------------------------------------------------------------------

        fun readFromActiveMissionPlansFile(
            application: MMEApplication,
            completionHandler: (List<ActiveMissionPlan>) -> Unit
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                // The handler is passed straight through, so readActiveMissionPlansTask decides
                // its thread and timing.
                readActiveMissionPlansTask(application, completionHandler)
            }
        }

        fun writeToActiveMissionPlansFile(
            activeMissionPlans: List<ActiveMissionPlan>,
            application: MMEApplication,
            completionHandler: (MMEError?) -> Unit
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                // As with mission plans, the application-first argument order selects another
                // function rather than recursing, and that function calls the handler.
                writeToActiveMissionPlansFile(application, activeMissionPlans, completionHandler)
            }
        }

        //----------------------------------------------------------------------------------------------------------
        // DataTransfer PATHS
        //----------------------------------------------------------------------------------------------------------

        fun getDataTransferMissionFolderPath(application: MMEApplication, missionUUID: String): String {
            // For a files directory "/data/app/files" and missionUUID "abc", this gives
            // "/data/app/files/DataTransfer/abc/". The thumbnails, fullRes and lowRes folders and
            // processingInfo.json below all hang off this path.
            return "${getAppSupportPath(application)}DataTransfer/$missionUUID/"
        }

        fun getDataTransferFolderPathMissionThumbnails(application: MMEApplication, missionUUID: String): String{
            return "${getDataTransferMissionFolderPath(application, missionUUID)}thumbnails/"
        }

        fun getDataTransferFolderPathMissionFullRes(application: MMEApplication, missionUUID: String): String{
            return "${getDataTransferMissionFolderPath(application, missionUUID)}fullRes/"
        }

        fun getDataTransferFolderPathMissionLowRes(application: MMEApplication, missionUUID: String): String{
            return "${getDataTransferMissionFolderPath(application, missionUUID)}lowRes/"
        }

        fun getDataTransferMissionProcessingInfoFilePath(application: MMEApplication, missionUUID: String): String{
            return "${getDataTransferMissionFolderPath(application, missionUUID)}processingInfo.json"
        }

        fun deleteDataTransferMissionFolder(application: MMEApplication, missionUUID: String, completionHandler: (MMEError?) -> Unit ){
            CoroutineScope(Dispatchers.IO).launch {
                // Deleting this folder also removes everything beneath it, including the
                // resolution folders and the processing info file. The handler is posted to Main
                // with null once deleteRecursively returns.
                val path = getDataTransferMissionFolderPath(application, missionUUID)
                val dataTransferMissionFolder = File(path)
                dataTransferMissionFolder.deleteRecursively()
                CoroutineScope(Dispatchers.Main).launch { completionHandler(null) }
            }
        }

        //----------------------------------------------------------------------------------------------------------
        // UserAgent
        //----------------------------------------------------------------------------------------------------------

        fun getUserAgent(appVersionInit: String): String {
            // An appVersionInit of "2.1" yields the fixed prefix followed by "_2.1". The version
            // is inserted as given, with no trimming.
            return "MapPilotPro_$appVersionInit"
        } // getUserAgent

        //----------------------------------------------------------------------------------------------------------
        // Resolution PATHS
        //----------------------------------------------------------------------------------------------------------

        fun getArcSecondsPath(application: MMEApplication): String {
            return "${getAppSupportPath(application)}1_arc_sec/"
        }

        fun getArcSecondsPremiumPath(application: MMEApplication): String {
            return "${getAppSupportPath(application)}1_arc_sec_premium/"
        }

        fun getDBPath(mapName: String, application: MMEApplication): String{
            // A mapName of "Farm" gives ".../TileDBs/Farm.db". The name is used as is, so a
            // mapName already ending in ".db" produces "Farm.db.db".
            return "${getAppSupportPath(application)}TileDBs/" + mapName + ".db"
        }

        //----------------------------------------------------------------------------------------------------------
        // Delete folder Methods
        //----------------------------------------------------------------------------------------------------------

        fun deleteFile(path: String) {
            // Unlike the other helpers, this runs synchronously on the calling thread. A missing
            // path does nothing, and File.delete removes a directory only when it is empty, so
            // non-empty folders need deleteRecursively as in deleteDataTransferMissionFolder.
            if(File(path).exists()){
                File(path).delete()
            }
        }

        //----------------------------------------------------------------------------------------------------------
        // Other Methods
        //----------------------------------------------------------------------------------------------------------

        fun preload(application: MMEApplication, completionHandler: (MMEError?) -> Unit) {
            // Returns at once; preloadFiles runs on the IO dispatcher and decides when the handler
            // is called.
            CoroutineScope(Dispatchers.IO).launch {
                preloadFiles(application, completionHandler)
            }
        }
    }
}
