/*
 * Builds the survey leg of a terrain-following video mission from the profiler's reduced
 * altitude-adjusted locations, queuing waypoints on the drone's mission executioner. Points before
 * the first active index are added as plain waypoints, and the first active point starts
 * recording. An asynchronous recursive walk then adds each next point, preceded by any crossings
 * with the mission boundary whose altitudes are interpolated along the segment. Every walk
 * waypoint must pass isNewLocWithinLimits, whose callback decides whether the walk goes on. When
 * the walk reaches the last active index, the last waypoint is swapped for an end-record waypoint;
 * trailing points are then appended and the mission is flagged as terrain adjusted.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.missiongenerators.terrain.TerrainAwareWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

class TerrainAwareExportVideoWaypointMissionGenerator(
    cornerLocations: MutableList<MMELocation>,
    droneInit: MMEDrone,
    missionInit: MMEMission,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    flightAbandonmentLocInit: MMELocation?,
    cameraInit: MMECamera,
    profilerInit: Profiler,
    stopToImageLayoutInit: StopToImageLayout

)
    : TerrainAwareWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit
) {


    // in case path through intersection, add in intersection points
    private fun addIntersections(
        currentReducedLoc: MMELocation,
        nextReducedLoc: MMELocation,
        completionHandler: () -> Unit
    ) {
        // Finds where the straight segment between two consecutive reduced locations crosses the
        // mission boundary polygon.
        val intersections = MMEIntersectionHandler.intersections(
            MMEPolygon(mission.boundaryLocations),
            arrayListOf(currentReducedLoc, nextReducedLoc),
            true
        )
        // A null result means there are no crossings, so the handler runs at once and the profile
        // walk continues straight to the next point.
        if (intersections != null) {
            iterateThroughIntersections(
                currentI = 0,
                currentReducedLoc,
                nextReducedLoc,
                intersections,
                completionHandler
            )
        } else
            completionHandler()
    }

    /**
     * Recurses through the limit-check callback, so the next intersection is handled only after
     * the previous one was accepted, keeping the list order. A rejection skips the remaining
     * intersections but still calls the handler, so the caller goes on to check the segment's end
     * point.
     */
    private fun iterateThroughIntersections(
        currentI: Int,
        pathA: MMELocation,
        pathB: MMELocation,
        intersections: List<MMELocation>,
        completionHandler: () -> Unit
    ) {
        if (currentI >= intersections.size) {
            completionHandler()
            return
        }
        // The crossing's altitude is replaced by one interpolated between the segment's two ends,
        // so the waypoint follows the segment's slope.
        val adjustedIntersectionLocation =
            makeAdjustedLocationAltitude(intersections[currentI], pathA, pathB)
        isNewLocWithinLimits(adjustedIntersectionLocation) {
            if (it) {
                drone.missionExecutioner.addBasicWaypoint(
                    adjustedIntersectionLocation,
                    cornerRadius,
                    true,
                    mission.surveySpeed
                )

                iterateThroughIntersections(
                    currentI + 1,
                    pathA,
                    pathB,
                    intersections,
                    completionHandler
                )
            } else
                completionHandler()
        }
    }


    /**
     * Walks the active range one segment at a time, adding boundary crossings and then the
     * segment's end point. A rejected point ends the walk without adding an end-record waypoint.
     */
    fun iterateThroughProfilePoints(
        currentI: Int,
        completionHandler: () -> Unit
    ) {

        // This is checked before the bounds guard, so reaching the last active index takes
        // priority and recording stops at the most recently added waypoint.
        if (currentI >= profiler.terrainLastActiveWPIndex) {
            // replace the last uploaded waypoint with an end-record waypoint

            val locToAdd = drone.missionExecutioner.uploadedWaypointsAsLocations.last()
            drone.missionExecutioner.removeLastWaypoint()
            drone.missionExecutioner.addEndRecordWaypoint(
                locToAdd,
                cornerRadius,
                false,
                mission.surveySpeed
            )
            completionHandler()
            return
        }

        // Stops one short of the end because the next location is read at currentI + 1.
        if (currentI >= profiler.reducedATLLocations.size - 1) {
            completionHandler()
            return
        }

        val currentReducedLoc = profiler.reducedATLLocations[currentI]
        val nextReducedLoc = profiler.reducedATLLocations[currentI + 1]
        // Crossings are queued before nextReducedLoc, so the waypoints stay in travel order from
        // the current point to the next.
        addIntersections(
            currentReducedLoc,
            nextReducedLoc
        ) {
            isNewLocWithinLimits(nextReducedLoc) {
                if (it) {
                    drone.missionExecutioner.addBasicWaypoint(
                        nextReducedLoc,
                        cornerRadius,
                        true,
                        mission.surveySpeed
                    )
                    iterateThroughProfilePoints(currentI + 1, completionHandler)
                } else
                    completionHandler()
            }
        }
    }

    /**
     * Linear interpolation by horizontal distance from A. For example, with A at 50 m, B at 70 m
     * 100 m away, and a point 25 m from A, the slope is 0.2 and the altitude is 55 m.
     */
    private fun makeAdjustedLocationAltitude(
        someLoc: MMELocation,
        reducedA: MMELocation,
        reducedB: MMELocation
    ): MMELocation {
        val totalDelta = reducedA.distance(reducedB)
        val altitudeDelta = reducedB.altitude - reducedA.altitude
        val slope = altitudeDelta / totalDelta
        val interpolatedAltitude = (slope * someLoc.distance(reducedA)) + reducedA.altitude
        return MMELocation(
            someLoc.coordinate,
            interpolatedAltitude
        )
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {

        // With no reduced locations nothing is queued and the mission is not flagged as terrain
        // adjusted.
        if (profiler.reducedATLLocations.isEmpty()) return completionHandler()
        for (i in 0 until profiler.terrainFirstActiveWPIndex) {
            drone.missionExecutioner.addBasicWaypoint(
                profiler.reducedATLLocations[i],
                cornerRadius,
                true,
                mission.surveySpeed
            )
        }

        // Recording begins at the first active point, after the lead-in waypoints above.
        drone.missionExecutioner.addStartRecordWaypoint(
            profiler.reducedATLLocations[profiler.terrainFirstActiveWPIndex],
            cornerRadius,
            true,
            mission.surveySpeed
        )

        iterateThroughProfilePoints(profiler.terrainFirstActiveWPIndex) {

            // Trailing points after the last active index are added whether the walk finished
            // normally or stopped on a rejected point.
            for (i in profiler.terrainLastActiveWPIndex + 1 until profiler.reducedATLLocations.size) {
                drone.missionExecutioner.addBasicWaypoint(
                    profiler.reducedATLLocations[i],
                    cornerRadius,
                    true,
                    mission.surveySpeed
                )
            }

            mission.isTerrainAdjusted = true
            completionHandler()
        }
    }
}
