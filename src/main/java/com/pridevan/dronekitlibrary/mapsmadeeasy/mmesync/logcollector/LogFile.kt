/*
 * Holds the mission, flight and CSV identifiers for one log file, and saves or loads lists of
 * these records as JSON using Gson. getLocalFilePath builds the file's path in the docs directory,
 * with an -UPLOADED variant.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

open class LogFile(missionUUIDInit:String, flightUUIDInit:String, csvNameInit:String, remoteNameInit:String){
    val mission_uuid: String = missionUUIDInit
    val flight_uuid: String = flightUUIDInit
    val csv_name: String = csvNameInit
    open var remoteName: String = remoteNameInit

    /**
     * With withUpload true, a csv_name of "a.csv" gives the docs path plus "a-UPLOADED.csv". The
     * replace runs on the whole path, so any ".csv" in the directory part changes too.
     */
    open fun getLocalFilePath(withUpload:Boolean, application: MMEApplication):String{
        return if (withUpload) {
            (MMEFileUtilities.getDocsPath(application) + this.csv_name).replace(".csv", "-UPLOADED.csv")
        } else {
            MMEFileUtilities.getDocsPath(application) + this.csv_name
        }
    }

    companion object {
        fun getArrOfLogFilesFrom(path: String): List<LogFile>{
            val textFromFile = File(path).readText()
            val type = object : TypeToken<List<LogFile>>(){}.type
            // Gson returns null for empty input, so an empty file gives an empty list.
            return Gson().fromJson<List<LogFile>>(textFromFile, type)?: ArrayList()
        }
        fun writeArrOfLogFilesTo(logFiles: List<LogFile>, path: String){
            val type = object : TypeToken<List<LogFile>>(){}.type
            val file = File(path)
            val textForFile = Gson().toJson(logFiles, type)
            // The file is created only if it is missing; writeText then overwrites any content
            // already in it.
            if(!MMEFileManager.fileExists(path)){
                file.createNewFile()
            }
            file.writeText(textForFile)
        }
    }
}
