/*
 * Turns the profiler's reduced terrain-following locations into a video survey route by queuing
 * waypoints on the drone's mission executioner in path order. addSurveyWaypoints queues the first
 * location and starts iterate at index 1. iterate looks at each point together with its
 * neighbours, and it uses start-record and end-record waypoints at the profiler's first and last
 * active indexes. The completion handler given to iterate queues every point after the last active
 * index as a basic waypoint, then marks the mission terrain-adjusted.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.terrain.TerrainAwareWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler
import kotlin.math.abs

class LinearTAExportVideoWaypointMissionGenerator(cornerLocations: List<MMELocation>, droneInit: MMEDrone, missionInit: MMEMission, startingDroneLoc: MMELocation, homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?, cameraInit: MMECamera, profilerInit: Profiler, stopToImageLayoutInit: StopToImageLayout):TerrainAwareWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit){

    /**
     * Treats location currentI as the middle point B of the triple (currentI-1, currentI,
     * currentI+1) and recurses with currentI+1, so the first call must pass at least 1. The chain
     * stops when there is no next point or when currentI is past terrainLastActiveWPIndex, and in
     * both cases completionHandler is called.
     */
    private fun iterate(currentI: Int, completionHandler: () -> Unit){

        val i = currentI + 1

        //there is no next point - finish
        if (i >= profiler.reducedATLLocations.size) {

            // A final location that is also the last active index never reaches the middle-point
            // handling, so its end-record waypoint is added here.
            if(currentI == profiler.terrainLastActiveWPIndex){
                drone.missionExecutioner.addEndRecordWaypoint(profiler.reducedATLLocations[currentI], cornerRadius, true, mission.surveySpeed)
            }

            completionHandler()
            return

            //past the last active waypoint - the remaining points are added by the completion handler
        } else if(currentI > profiler.terrainLastActiveWPIndex){

            // The caller's completion handler adds these remaining points.
            completionHandler()
            return
        }

        val aLoc = profiler.reducedATLLocations[currentI - 1]
        val bLoc = profiler.reducedATLLocations[currentI]
        val cLoc = profiler.reducedATLLocations[i]
        val l1Heading = GeoUtilities.getDegreeHeading(aLoc, bLoc)
        val l2Heading = GeoUtilities.getDegreeHeading(bLoc, cLoc)
        //if the line from 2 to three is basically the same as line from 1-2 then keep going - just add a single waypoint at 2
        if (abs(GeoUtilities.getHeadingDiff(l1Heading, l2Heading)) < 5) {

            // A bend under 5 degrees counts as straight, so B gets one waypoint. The last-active
            // check comes before the first-active check.
            if(currentI == profiler.terrainLastActiveWPIndex){
                drone.missionExecutioner.addEndRecordWaypoint(bLoc, cornerRadius, true, mission.surveySpeed)
            } else if(currentI == profiler.terrainFirstActiveWPIndex){
                drone.missionExecutioner.addStartRecordWaypoint(bLoc, cornerRadius, true, mission.surveySpeed)
            } else{
                drone.missionExecutioner.addBasicWaypoint(bLoc, cornerRadius, true, mission.surveySpeed)
            }

        } else {

            //lay down a waypoint shortly before 2, on the slope from 1 to 2
            val l1Dlength = aLoc.distance(bLoc)
            val l2Dlength = bLoc.distance(cLoc)
            // The corner offset from B is 10, or a third of the segment when the segment is 23 or
            // shorter. For example, a 15 segment gives 5 and a 40 segment gives 10.
            var distanceRemote = 10.0
            if (l1Dlength <= 23) {
                distanceRemote = l1Dlength / 3
            }

            // Adding 180 to l1Heading walks back from B toward A, so newB lies on segment A→B.
            var newB = GeoUtilities.remoteLoc(bLoc, distanceRemote, GeoUtilities.fixDegree(l1Heading + 180))

            // Interpolating along A→B puts the pre-corner waypoint on that segment's altitude
            // line.
            newB = makeAdjustedLocationAltitude(location = newB, locationA = aLoc, locationB = bLoc)

            drone.missionExecutioner.addBasicWaypoint(newB, cornerRadius, true, mission.surveySpeed)

            // B is queued between the pre-corner and post-corner waypoints so that they are flown
            // in that order.
            if(currentI == profiler.terrainLastActiveWPIndex){
                drone.missionExecutioner.addEndRecordWaypoint(bLoc, cornerRadius, true, mission.surveySpeed)
            } else if(currentI == profiler.terrainFirstActiveWPIndex){
                drone.missionExecutioner.addStartRecordWaypoint(bLoc, cornerRadius, true, mission.surveySpeed)
            } else{
                drone.missionExecutioner.addBasicWaypoint(bLoc, cornerRadius, true, mission.surveySpeed)
            }

            distanceRemote = 10.0
            if (l2Dlength <= 23) {
                distanceRemote = l2Dlength / 3
            }

            var newC = GeoUtilities.remoteLoc(
                bLoc,
                distanceRemote,
                l2Heading)

            // newC is measured from B, so its altitude follows the B→C slope.
            newC = makeAdjustedLocationAltitude(location = newC, locationA = bLoc, locationB = cLoc)
            drone.missionExecutioner.addBasicWaypoint(newC, cornerRadius, true, mission.surveySpeed)
        }

        this.iterate(currentI = i, completionHandler = completionHandler)
    }

    /**
     * Gives location the altitude of the line from locationA to locationB at its distance from
     * locationA, and keeps its coordinate. For example, A at 100 and B at 120 lie 40 apart, giving
     * a slope of 0.5, so a point 30 from A gets 115.
     */
    private fun makeAdjustedLocationAltitude(location: MMELocation, locationA: MMELocation, locationB: MMELocation): MMELocation{

        val someLoc = location
        val bLoc = locationA
        val cLoc = locationB

        // Find the distance between bLoc and cLoc
        val bCDistance = bLoc.distance(cLoc)
        val bCAltitudeDistance: Double = cLoc.altitude - bLoc.altitude
        //first we need the slope of the line from B to C (so that we can get altitude once we know how far from b a new loc will be)
        val cbSlope: Double = bCAltitudeDistance / bCDistance

        //find the new point's actual distance from B (so we can get out its final altitude)
        val someLocBDistance = someLoc.distance(bLoc)
        val desiredAlt: Double = (cbSlope * someLocBDistance) + bLoc.altitude

        return MMELocation(someLoc.coordinate, desiredAlt)
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {

        if (profiler.reducedATLLocations.isEmpty()) return completionHandler()
        // iterate only handles points that have a predecessor, so the first location is queued
        // here.
        drone.missionExecutioner.addBasicWaypoint(profiler.reducedATLLocations[0], cornerRadius, true, mission.surveySpeed)

        this.iterate(currentI = 1){

            // This range is empty when the last active index is the final index.
            for(index in (profiler.terrainLastActiveWPIndex + 1) until profiler.reducedATLLocations.size){
                val location = profiler.reducedATLLocations[index]
                drone.missionExecutioner.addBasicWaypoint(location, cornerRadius, true, mission.surveySpeed)
            }

            this.mission.isTerrainAdjusted = true

            completionHandler()
        }
    }
}
