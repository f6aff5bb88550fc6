/*
 * Chooses and writes the turn mode, damping distance and straight-line flag for one waypoint.
 * Three cases are checked in order. A straight, SPOT or stop-to-image mission stops at every
 * point. Drones with enum value 60 or 89 stop at the first and last waypoints and make coordinated
 * turns in between. Any other drone passes through each point on a continuous curve. The first
 * case takes precedence over drone type.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import kotlin.math.max
import kotlin.math.min
import org.xmlpull.v1.XmlSerializer

class TurnModeWriter(
    private val isStraight: Boolean,
    private val mission: MMEMission,
    private val generator: WaylineKMLGenerator,
    private val droneEnumValue: String,
    private val index: Int,
    private val entries: List<WPMLEntry>,
    private val entry: WPMLEntry
) : Function1<XmlSerializer, Unit> {
    override fun invoke(serializer: XmlSerializer) {
        // Any one of the three conditions is enough; for example, a SPOT mission on drone 60 still
        // gets damping 1 here rather than the 0 written for path ends below.
        if (isStraight || mission.missionType == MMEMissionType.SPOT || mission.stopToImage) {
            Log.d("TESTINGM300", "adding STRAIGHT toPointAndStopWithDiscontinuityCurvature")
            Log.d("StopToImage", "adding Spot/Straight waypoint with damping = 1")
            generator.element(
                serializer,
                "wpml:waypointTurnMode",
                "toPointAndStopWithDiscontinuityCurvature"
            )
            generator.element(serializer, "wpml:waypointTurnDampingDist", "1")
        } else if (droneEnumValue == "60" || droneEnumValue == "89") { // M300
            // Only the two ends of the path stop. This check also ensures the else branch has a
            // waypoint on each side, so index - 1 and index + 1 stay in range. A single-entry list
            // takes this branch at index 0.
            if (index == 0 || index == entries.size - 1) {
                generator.element(
                    serializer,
                    "wpml:waypointTurnMode",
                    "toPointAndStopWithDiscontinuityCurvature"
                )
                generator.element(serializer, "wpml:waypointTurnDampingDist", "0")
                generator.element(serializer, "wpml:useStraightLine", "1")
                Log.d("TESTINGM300", "adding M300 stop turn")
            } else {
                val prevDistance = entries[index - 1].loc.distance(entries[index].loc)
                val nextDistance = entries[index].loc.distance(entries[index + 1].loc)
                val prevHeading =
                    GeoUtilities.getDegreeHeading(entries[index - 1].loc, entries[index].loc)
                val nextHeading =
                    GeoUtilities.getDegreeHeading(entries[index].loc, entries[index + 1].loc)
                val dampingDistance =
                    if (Math.abs(prevHeading - nextHeading) < 1.0) max(
                        prevDistance,
                        nextDistance
                    ) else min(
                        prevDistance,
                        nextDistance
                    )
                Log.d(
                    "TESTINGM300",
                    "adding M300 coordinateTurn damp = " + dampingDistance.toInt() + ", min of (" + prevHeading + ") and (" + nextHeading + ")"
                )
                // Intermediate waypoints get a coordinated turn, with damping written as 2 and the
                // straight-line flag set to 1.
                generator.element(serializer, "wpml:waypointTurnMode", "coordinateTurn")
                generator.element(serializer, "wpml:waypointTurnDampingDist", "2")
                generator.element(serializer, "wpml:useStraightLine", "1")
            }
        } else {
            Log.d(
                "StopToImage",
                "adding waypoint (non M300) with damping = 2, but calc = " + entry.dampingDistanceMeters
            )
            // Other drones pass each point without stopping and keep curvature continuous, with
            // damping 2 and the straight-line flag set to 1.
            generator.element(
                serializer,
                "wpml:waypointTurnMode",
                "toPointAndPassWithContinuityCurvature"
            )
            generator.element(serializer, "wpml:waypointTurnDampingDist", "2")
            generator.element(serializer, "wpml:useStraightLine", "1")
        }
    }
}
