package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import org.xmlpull.v1.XmlSerializer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class TurnModeWriter(
    private val isStraight: Boolean,
    private val mission: MMEMission,
    private val generator: WaylineRC2KMLGenerator,
    private val droneEnumValue: String,
    private val index: Int,
    private val entries: List<WPMLEntry>,
    private val entry: WPMLEntry
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Any of these three flags makes the drone stop at every waypoint. This check comes before
        // the drone check, so it applies to all drones.
        if (isStraight || mission.missionType == MMEMissionType.SPOT || mission.stopToImage) {
            Log.d("TESTINGM300","adding STRAIGHT toPointAndStopWithDiscontinuityCurvature")
            Log.d("StopToImage","adding Spot/Straight waypoint with damping = 1")
            generator.element(serializer, "wpml:waypointTurnMode",     "toPointAndStopWithDiscontinuityCurvature")
            generator.element(serializer, "wpml:waypointTurnDampingDist", "1")
        } else {
            // Only these two drone values get handling that depends on the waypoint's position in
            // the list.
            if (droneEnumValue == "60" || droneEnumValue == "89") {
                // M300
                if (index == 0 || index == entries.size - 1) {
                    generator.element(serializer, "wpml:waypointTurnMode",          "toPointAndStopWithDiscontinuityCurvature")
                    generator.element(serializer, "wpml:waypointTurnDampingDist",  "0")
                    generator.element(serializer, "wpml:useStraightLine",          "1")
                    Log.d("TESTINGM300","adding M300 stop turn")
                } else {
                    // Reaching here means 1 <= index <= entries.size - 2.
                    val distEntryAndPrevEntry = entries[index - 1].loc.distance(entries[index].loc)
                    val distEntryAndNextEntry = entries[index].loc.distance(entries[index + 1].loc)

                    // heading into the current entry vs heading out of it
                    val headingPrevEntry = GeoUtilities.getDegreeHeading(entries[index - 1].loc, entries[index].loc)
                    val headingCurrEntry = GeoUtilities.getDegreeHeading(entries[index].loc, entries[index + 1].loc)

                    // If the heading changes by under 1 degree, the longer neighbouring leg is
                    // taken, otherwise the shorter. For example, with legs of 30 m and 50 m, a
                    // straight pass gives 50 and a turn gives 30.
                    val damp = if (abs(headingPrevEntry - headingCurrEntry) < 1) max(distEntryAndPrevEntry, distEntryAndNextEntry) else min(distEntryAndPrevEntry, distEntryAndNextEntry)
                    Log.d("TESTINGM300", "adding M300 coordinateTurn damp = ${damp.toInt()}, min of ($headingPrevEntry) and ($headingCurrEntry)")

                    generator.element(serializer, "wpml:waypointTurnMode",          "coordinateTurn")
                    generator.element(serializer, "wpml:waypointTurnDampingDist",  "2")
                    generator.element(serializer, "wpml:useStraightLine",          "1")
                }
            } else {
                // All other drones in turn mode get "toPointAndPassWithContinuityCurvature"
                Log.d("StopToImage", "adding waypoint (non M300) with damping = 2, but calc = ${entry.dampingDistanceMeters}")

                // Other drones pass through each waypoint without stopping and use a fixed damping
                // of 2.
                generator.element(serializer, "wpml:waypointTurnMode",              "toPointAndPassWithContinuityCurvature")
                generator.element(serializer, "wpml:waypointTurnDampingDist",      "2")
                generator.element(serializer, "wpml:useStraightLine",              "1")
            }
        }
    }
}
