/*
 * Stores which mission and flight a KML file belongs to, with its local name and a remote name,
 * and maps it to a path in the app's docs directory. The companion reads and writes a whole list
 * of these records as one JSON array through Gson, so each write replaces the list as a unit.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

open class KMLFile(missionUUIDInit : String, flightUUIDInit : String, kmlNameInit: String, remoteNameInit: String) {
    internal val mission_uuid : String
    internal val flight_uuid : String
    internal val kml_name: String
    internal var remoteName: String

    /**
     * With withUpload, every ".kml" in the joined path becomes "-UPLOADED.kml", so docs path plus
     * "a.kml" gives ".../a-UPLOADED.kml".
     */
    open fun getLocalFilePath(withUpload: Boolean, application: MMEApplication): String{
        if(withUpload){
            return (MMEFileUtilities.getDocsPath(application) + kml_name).replace(".kml", "-UPLOADED.kml")
        }else{
            return MMEFileUtilities.getDocsPath(application) + kml_name
        }
    }

    companion object{

        fun getArrOfKMLFilesFrom(path: String) : List<KMLFile>{

            val file = File(path)

            val str = file.readText()

            val listType = object : TypeToken<List<KMLFile>>() {}.type

            // Gson returns null for empty text, which becomes an empty list; a missing file makes
            // readText throw.
            return Gson().fromJson<List<KMLFile>>(str, listType) ?: ArrayList()
        }

        fun writeTo(path: String, arr: List<KMLFile>){

            val listType = object : TypeToken<List<KMLFile>>() {}.type

            val file = File(path)

            val str = Gson().toJson(arr, listType)

            if(!MMEFileManager.fileExists(path)){
                file.createNewFile()
            }

            file.writeText(str)
        }

    }

    init{
        mission_uuid = missionUUIDInit
        flight_uuid = flightUUIDInit
        kml_name = kmlNameInit
        remoteName = remoteNameInit
    }
}
