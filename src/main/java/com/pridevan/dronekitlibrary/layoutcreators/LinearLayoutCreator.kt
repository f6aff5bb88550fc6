/*
 * Lays out survey passes parallel to a polygon boundary, one pass per mission pass count, spaced
 * by the pass-to-pass distance and centred on the boundary. For each pass, it offsets every
 * boundary edge sideways and intersects consecutive offset edges to get one corner location per
 * boundary vertex. These are collected pass by pass into cameraLocations. Odd-numbered passes are
 * then reversed so that consecutive passes run in opposite directions, and the result is handed to
 * addAdditionalPoints and add with the survey altitude.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELineHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

open class LinearLayoutCreator(missionInit: MMEMission,
                                       droneInit: MMEDrone) : NormalLayoutCreator(missionInit, droneInit) {
    override fun findLayout(): List<MMELocation> {
        var boundary = mission.boundaryLocations

        //make sure our boundary is build in the correct order based on our rotation angle
        if(mission.rotationRadians > MathUtilities.pi()/2.0 || mission.rotationRadians < -MathUtilities.pi()/2.0) {
            boundary.reverse()
        }

        var surveyLayout = mutableListOf<MMELocation>()
        var cameraLocations = mutableListOf<MMELocation>()

        // Spacing uses the height above the target ground level, not the raw survey altitude.
        var altitude = mission.surveyAltitude - mission.targetGroundLevelOffset
        var passToPassDist = SurveyParameters.getPassToPassDistance(altitude,
                                                                    mission.acrossTrackOverlap,
                                                                    drone.camera)

        var a = mutableListOf<MMELocation>()
        var a2 = mutableListOf<MMELocation>()

        for (i in 0 until mission.numberOfPasses) {
            var directionMultiplier = 0.0
            // This centres the passes on the boundary. With 3 passes 10 apart, i = 0, 1, 2 give
            // offsets 10, 0 and -10. The negative offset is flipped to 10 with a -90° heading, and
            // the zero offset keeps a 0° heading.
            var offset = mission.numberOfPasses / 2.0 * passToPassDist - i * passToPassDist - passToPassDist / 2.0

            if (offset > 0) {
                directionMultiplier = 90.0
            } else if (offset < 0.0) {
                directionMultiplier = -90.0
                offset *= -1.0
            }

            //offset is now our measurement from the border here, for entry/exit points of the pass to do multiple boundaries if we need
            var entryPoint = boundary[1]
            var entryHeading = GeoUtilities.getDegreeHeading(boundary[0], entryPoint) + 90.0
            var guideLineStart = GeoUtilities.remoteLoc(boundary[0], passToPassDist, GeoUtilities.fixDegree(entryHeading))
            var guideLineEnd = GeoUtilities.remoteLoc(entryPoint, passToPassDist, GeoUtilities.fixDegree(entryHeading))//test if we need to go 100 instead
            var entryVectorLine = MMELineHandler.createLineAway(guideLineStart, boundary[0], 500.0)

            for (j in 0 until boundary.size) {
                var currentPoint = boundary[j]
                var nextPoint =
                        if (j == boundary.size - 1)
                            boundary[0]
                        else
                            boundary[j + 1]

                var exitHeading = GeoUtilities.getDegreeHeading(currentPoint, nextPoint) + directionMultiplier
                var exitLineStart = GeoUtilities.remoteLoc(currentPoint, offset, GeoUtilities.fixDegree(exitHeading))
                var exitLineEnd = GeoUtilities.remoteLoc(nextPoint, offset, GeoUtilities.fixDegree(exitHeading))
                var exitVectorLine = MMELineHandler.createLineAway(exitLineStart, exitLineEnd, 500.0)

                // The previous edge's offset line crossing this edge's offset line gives the inner
                // corner of the pass at currentPoint.
                var exitPoint = MMEIntersectionHandler.intersection(entryVectorLine, exitVectorLine)

                // On the last edge, or when no valid crossing exists, the corner falls back to the
                // previous edge's shifted end point (boundary[1] for j = 0).
                if (exitPoint != null && exitPoint.isValid && j != boundary.size - 1) {
                    entryPoint = exitPoint
                }
                // Exactly one location is added per vertex per pass, so cameraLocations holds
                // numberOfPasses × boundary.size entries, indexed k × size + l below.
                cameraLocations.add(entryPoint)
                entryPoint = exitLineEnd

                entryVectorLine = exitVectorLine
            }
        }

        //Reverse path if we're going to go backwards!
        for (k in 0 until mission.numberOfPasses) {
            if (k % 2 == 0) {
                for (l in 0 until boundary.size) {
                    a.add(cameraLocations[k * boundary.size + l])
                }
            } else {
                // Odd passes are read backwards. With 4 vertices, pass 1 takes indices 7, 6, 5, 4.
                for (l in boundary.size downTo 1) {
                    a.add(cameraLocations[k * boundary.size + l - 1])
                }
            }
        }

        a2 = addAdditionalPoints(a).toMutableList()

        // The final points use the full survey altitude rather than the ground-offset altitude
        // used for spacing.
        return add(mission.surveyAltitude, a2)
    }
}
