package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import android.util.Xml

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

import java.io.File
import java.io.IOException

import kotlin.jvm.internal.Ref

class WaylineFileWriter(
    val entries: List<WPMLEntry>,
    val generator: WaylineRC2KMLGenerator,
    val filePath: String,
    val completionHandler: (MMEError?) -> Unit,
    val mission: MMEMission,
    val droneEnumValue: String,
    val droneSubEnumValue: String,
    val isStraight: Boolean
) {
    fun write() {
        // Create a new XML serializer instance
        val serializer = Xml.newSerializer()

        // Initialize a variable to hold the total distance of the flight path
        val dist = Ref.DoubleRef()

        // Calculate the total distance of the flight path
        var prev = entries[0].loc
        // entries must not be empty, since entries[0] throws otherwise. The loop adds the distance
        // between each consecutive pair, so three points give d(0,1) + d(1,2), and a single entry
        // leaves 0.
        for (i in 1 until entries.size) {
            dist.element += prev.distance(entries[i].loc)
            prev = entries[i].loc
        }

        // Generate an XML string representation of the waypoints using the XML serializer
        val str = generator.document(serializer) {
            WaylineXmlDocument(
                generator, mission, droneEnumValue, droneSubEnumValue, dist, entries, isStraight
            ).invoke(this)
        }

        // Write the XML string to the output file
        val output = File(filePath)
        // writeText replaces any existing file. If writing fails, the completion handler gets the
        // error instead.
        try {
            output.writeText(str)
        } catch (e: IOException) {
            completionHandler(MMEError(e.localizedMessage ?: "error"))
            return
        }


        Log.d("TESTINGWayline", "WaylineGenerator, createdTemplate at " + filePath)

        // Call the completion handler with a null error argument to indicate success
        completionHandler(null)
    }
}
