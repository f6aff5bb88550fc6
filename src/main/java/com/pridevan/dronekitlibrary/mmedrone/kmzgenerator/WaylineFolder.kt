/*
 * Writes the contents of the wayline Folder: fixed ids and height mode, the survey speed, the path
 * length held in dist, and then one Placemark per entry in list order. Each Placemark is built by
 * WaypointEntryElements, which gets the entry's position i and a counter shared by all of them.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlSerializer

class WaylineFolder(
    val generator: WaylineRC2KMLGenerator,
    val mission: MMEMission,
    val dist: Ref.DoubleRef,
    val entries: List<WPMLEntry>,
    val isStraight: Boolean,
    val droneEnumValue: String
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Use the WaylineRC2KMLGenerator object to add XML elements for the wayline folder.
        generator.element(serializer, "wpml:templateId", "0")
        generator.element(serializer, "wpml:executeHeightMode", "relativeToStartPoint")
        generator.element(serializer, "wpml:waylineId", "0")
        // Formats the speed with no decimal places, so a surveySpeed of 7.6 is written as "8".
        val str: String = String.format("%.0f", mission.surveySpeed)
        generator.element(serializer, "wpml:autoFlightSpeed", str)
        generator.element(serializer, "wpml:distance",  dist.element.toString())
        generator.element(serializer, "wpml:duration", "200.324")

        // A single IntRef starting at -1 goes to every placemark writer, so a change made while
        // writing one entry is seen when the next is written.
        val index: Ref.IntRef = Ref.IntRef()
        index.element = -1
        var i = 0
        val size = entries.size
        while (i < size) {
            val waypoint = entries[i]
            generator.element(
                serializer,
                "Placemark",
                WaypointEntryElements(generator, i, waypoint, index, isStraight, mission, droneEnumValue, entries)
            )
            i++
        }
    }
}
