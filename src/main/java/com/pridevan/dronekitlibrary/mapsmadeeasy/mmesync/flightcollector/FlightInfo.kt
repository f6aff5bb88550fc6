/*
 * Holds one flight's name, query info and creation date, and stores lists of flights as a single
 * JSON array file through Gson.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

data class FlightInfo (internal val name: String, internal var query_info_json : QueryInfo, internal var create_date: String){
    companion object{

        fun getArrFrom(path: String) : List<FlightInfo>{

            val file = File(path)

            val str = file.readText()

            val listType = object : TypeToken<List<FlightInfo>>() {}.type

            // Empty file text gives null from Gson and so an empty list; a missing file makes
            // readText throw.
            return Gson().fromJson<List<FlightInfo>>(str, listType) ?: ArrayList()
        }

        fun writeTo(path: String, arr: List<FlightInfo>){

            val listType = object : TypeToken<List<FlightInfo>>() {}.type

            val file = File(path)

            val str = Gson().toJson(arr, listType)

            if(!MMEFileManager.fileExists(path)){
                file.createNewFile()
            }

            // Replaces the whole file contents with the new array.
            file.writeText(str)
        }

    }
}
