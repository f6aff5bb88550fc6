/*
 * Declares the asynchronous storage operations used for syncing: uploading images, log files and
 * KML files, and listing a mission's images and JSON files. Results come back only through
 * completion handlers; the log, KML and CSV calls also hand a file object back.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEAWSManager{

    var application: MMEApplication

    //functions
    fun uploadImage(filePath: String, remoteName: String, completionHandler: (MMEError?) -> Unit)

    fun uploadLogFile(logFile: LogFile, completionHandler:  (MMEError?, LogFile) -> Unit)

    fun uploadKMLFile(kmlFile: KMLFile, completionHandler:  (MMEError?, KMLFile) -> Unit)

    fun doesCSVExistInUploads(userUUID: String, logFile: LogFile, completionHandler: (Boolean, LogFile) -> Unit)

    fun getListOfImages(userUUID: String, missionUUID: String, completionHandler: (List<String>) -> Unit)

    fun getListOfJSONFiles(userUUID: String, missionUUID: String, completionHandler: (List<String>) -> Unit)

}
