/*
 * Builds a flight plan that visits each survey corner with an orbit waypoint turned toward the
 * centre of the mission boundary. It overrides the stages of BasicWaypointMissionGenerator: climb
 * above take-off, approach, survey and return. Each waypoint added to drone.missionExecutioner is
 * followed by one entry in surveyCornerTargets, which records the corner index that waypoint leads
 * toward. currentPlaneIndex counts altitude changes between consecutive corners and picks the
 * gimbal angle. It is reset in addAboveTakeOffWaypoint, so that stage must run before
 * addSurveyWaypoints in each build.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout


class OrbitWaypointMissionGenerator(cornerLocations: List<MMELocation>,
                                    droneInit: MMEDrone,
                                    missionInit: MMEMission,
                                    startingDroneLoc: MMELocation,
                                    homeLocInit: MMELocation,
                                    currPhoneLoc: MMELocation?,
                                    cameraInit: MMECamera,
                                    stopToImageLayoutInit: StopToImageLayout)
    : BasicWaypointMissionGenerator(cornerLocations,
            droneInit,
            missionInit,
            startingDroneLoc,
            homeLocInit,
            currPhoneLoc,
            cameraInit,
            stopToImageLayoutInit) {
    /**
     * When the boundary has no centre of mass, the first boundary location serves as the centre.
     */
    private val centerLoc = mission.boundaryLocations.centerMass() ?: mission.boundaryLocations.locs.first()
    /**
     * Index into mission.gimbalAngleDegrees. It goes up by one each time a corner's altitude
     * differs from the previous corner's.
     */
    private var currentPlaneIndex = 0


    ////////////////////////Functions////////////////////////////////////////////////////////////////
    override fun addAboveTakeOffWaypoint()
    {
        Log.d("vertical", "PreFlightStateMachine: BasicWaypointMissionGenerator: addFirstWaypoint: " + mission.surveyCornerStartIndex + " ")

        // Location above take off
        val loc = MMELocation(currDroneLoc, mission.safeAltitude)

        // Waypoint at safe altitude straight above the drone. Its target is the corner where the
        // survey starts.
        drone.missionExecutioner.addPauseAndFocusWaypoint(loc, cornerRadius, false, mission.userMaximumSpeed)
        drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
        currentPlaneIndex = 0
    }

    override fun addApproachWaypoints()
    {
        // Guards findFirstSurveyWaypointLocation, which indexes the corner list directly.
        if (surveyCornerLocations.isNotEmpty() && mission.surveyCornerStartIndex < surveyCornerLocations.size)
        {
            var firstSurveyPoint:MMELocation = findFirstSurveyWaypointLocation();
            // add a waypoint between where you are and the first survey point
            addWPBetweenWP(
                currDroneLoc,
                firstSurveyPoint,
                mission.surveyCornerStartIndex,
                mission.safeAltitude,
                mission.userMaximumSpeed)

            // When the first corner already sits at safe altitude, the extra waypoint above it
            // would repeat that corner, so none is added.
            if(mission.safeAltitude == firstSurveyPoint.altitude)
                return;
            // Approach the first point at a higher altitude
            var at = MMELocation(firstSurveyPoint, mission.safeAltitude)
            drone.missionExecutioner.addBasicWaypoint(
                    at,
                    cornerRadius,
                    false,
                    mission.userMaximumSpeed)

            drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
        }
    }
    /**
     * Returns the start corner itself. The caller has already checked that the start index is
     * within the list.
     */
    override fun findFirstSurveyWaypointLocation() : MMELocation
    {
        Log.d("MPPRO", "pfMachine: OrbitWaypointMissionGenerator: addRestartWaypoint: Don't add the ap loc, just go to the next survey corner location....")
        return surveyCornerLocations[mission.surveyCornerStartIndex];
    }
    override fun addRestartWaypoint(abandonmentPoint: MMELocation)
    {
        // for orbit waypoints, the next location is always the next survey corner, so no restart waypoint is added

        Log.d("MPPRO", "pfMachine: OrbitWaypointMissionGenerator: addRestartWaypoint: Don't add the ap loc, just go to the next survey corner location....")

    }
    override fun addSurveyWaypoints()
    {
        // On a restart, this counts the altitude changes among corners before the start index.
        // coerceAtMost stops the count from indexing past the list. For example, with altitudes
        // [30,30,50,50,70] and start 3, only the 30-to-50 step counts, giving plane 1.
        currentPlaneIndex += (1 until mission.surveyCornerStartIndex.coerceAtMost(surveyCornerLocations.size)).count {
            surveyCornerLocations[it].altitude != surveyCornerLocations[it - 1].altitude
        }
        for(i in mission.surveyCornerStartIndex until surveyCornerLocations.size)
        {
            // Skips corner 0, which has no predecessor. The loop's first comparison covers the
            // step into the start corner, so no change is counted twice. Continuing the example
            // above, corner 4 (70) moves to plane 2.
            if(i != 0)
            {
                if(surveyCornerLocations[i].altitude != surveyCornerLocations[i - 1].altitude) {
                    currentPlaneIndex++
                }
            }

            val loc = surveyCornerLocations[i]

            // use the shortest possible orbit - check next loc if there is one

            var radius = 0.1;

            // By default the radius is 0.1. It grows only when the next corner is closer than
            // twice cornerRadius. For example, with cornerRadius 5 and the next corner 8 m away,
            // the radius is 8 / 2.5 = 3.2. The last corner keeps 0.1.
            if(i < surveyCornerLocations.size - 1)
            {
                val nextLocationDistance = surveyCornerLocations[i + 1].distance(loc)

                if(nextLocationDistance < cornerRadius * 2)
                    radius = nextLocationDistance / 2.5;
            }

            // When a corner is out of limits, it and every later corner are left out.
            if(!isNewLocWithinLimitsRet(loc))
                break

            val degreeToCenterloc = loc.getDegreeAzimuth(centerLoc);
            Log.d("TESTINGORBIT", "add orbitwaypoint for surveyCorner index = $i")

            drone.missionExecutioner.addOrbitWaypoint(
                loc,
                radius,
                false,
                mission.userMaximumSpeed,
                degreeToCenterloc,
                mission.gimbalAngleDegrees[currentPlaneIndex].toInt()
            )
            // After orbiting corner i, the drone is heading toward corner i + 1.
            drone.missionExecutioner.surveyCornerTargets.add(i+1)
        }
    }

    override fun addReturnWaypoints()
    {
        // return to takeoff location
        if(drone.missionExecutioner.waypointCount != 0&& !drone.missionExecutioner.isMissionCutOff)
        {
            Log.d("WTF", "addFinalWaypoint: mission is NOT cut off")

            // Last HMI WP as Location
            val uploadedWPAsMMELocations = drone.missionExecutioner.uploadedWaypointsAsLocations

            // A copy of the last uploaded waypoint, so the offset and altitude change below leave
            // the uploaded list untouched.
            val lastWP = MMELocation(uploadedWPAsMMELocations.last(), uploadedWPAsMMELocations.last().altitude)


            // Takeoff location at safe altitude
            var takeOffLocationAtSafeAltitude = MMELocation(homeLoc, mission.safeAltitude)

            val gimbalAzimuth = lastWP.getDegreeAzimuth(takeOffLocationAtSafeAltitude)

            var finalWP = lastWP.remoteLoc(3.0, gimbalAzimuth) //offset final wp by 3 meters towards the takeoff location
            if(finalWP.altitude != mission.safeAltitude)
                finalWP.altitude = mission.safeAltitude

            // The index is advanced before the first return waypoint is added.
            drone.missionExecutioner.lastActiveWPIndex = drone.missionExecutioner.lastActiveWPIndex + 1
            drone.missionExecutioner.addBasicWaypoint(finalWP, cornerRadius, true, mission.userMaximumSpeed)
            // Return waypoints repeat the last target so they do not point at a new corner.
            drone.missionExecutioner.surveyCornerTargets.add(drone.missionExecutioner.surveyCornerTargets.last())

            // Uses a target index one past the last survey corner, and the safe altitude.
            addWPBetweenWP(lastWP, homeLoc, surveyCornerLocations.size, mission.safeAltitude, mission.userMaximumSpeed)



            // Add waypoint above the takeoff location
            drone.missionExecutioner.addBasicWaypoint(takeOffLocationAtSafeAltitude, cornerRadius, true, mission.userMaximumSpeed)
            // Repeated for the same reason as the final waypoint's target.
            drone.missionExecutioner.surveyCornerTargets.add(drone.missionExecutioner.surveyCornerTargets.last())


        }
    }
}
