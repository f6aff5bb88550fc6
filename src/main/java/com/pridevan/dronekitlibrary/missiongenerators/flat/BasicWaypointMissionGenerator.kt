/*
 * Builds a survey waypoint mission into drone.missionExecutioner by chaining completion callbacks.
 * makeMission resets the executioner's cut-off flag, distance and corner-target list, and applies
 * the speed and turn settings. It then puts a pause-and-focus waypoint at the drone and adds
 * either a restart waypoint (when resuming from flightAbandonmentLoc) or approach points.
 * postApproach follows with the corner waypoints, an optional victory lap over
 * mission.boundaryLocations and a leg back home. Most adders ask isNewLocWithinLimits first and
 * finish early when it answers false, and the active-index fields are read from waypointCount
 * between phases, so the phases must run in this order.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

open class BasicWaypointMissionGenerator {

    var surveyCornerLocations: List<MMELocation>
    var stopToImageLayout: StopToImageLayout
    var mission: MMEMission
    var drone: MMEDrone
    var camera: MMECamera
    /**
     * Start of the approach leg, and one term of the distance sum in isNewLocWithinLimits.
     */
    var currDroneLoc: MMELocation
    var homeLoc: MMELocation
    /**
     * Non-null means the mission resumes where an earlier flight stopped; makeMission and
     * postApproach branch on it.
     */
    var flightAbandonmentLoc: MMELocation? = null
    /**
     * Both defaults are replaced in the constructor from the camera and overlap values.
     */
    var distancePerImage = 1.0
    var cornerRadius = 0.1

    /**
     * Only stores the inputs and derives the spacing values; no waypoints are added until
     * makeMission runs. currDroneLoc holds the same object as startingDroneLoc, so the altitude
     * set below also changes the caller's location.
     */
    constructor(cornerLocations: List<MMELocation>, droneInit: MMEDrone, missionInit: MMEMission, startingDroneLoc: MMELocation, homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?, cameraInit: MMECamera, stopToImageLayoutInit: StopToImageLayout) {

        surveyCornerLocations = cornerLocations
        stopToImageLayout = stopToImageLayoutInit
        mission = missionInit
        drone = droneInit
        camera = cameraInit

        currDroneLoc = startingDroneLoc
        homeLoc = homeLocInit
        flightAbandonmentLoc = flightAbandonmentLocInit

        /// set the altitude of the currdroneloc in case it is on the ground
        currDroneLoc.altitude = missionInit.surveyAltitude

        /// get the distance between transects
        val transectDistance = SurveyParameters.getPassToPassDistance(mission.surveyAltitude, mission.acrossTrackOverlap, camera)

        /// get the distance between pictures along a transect
        distancePerImage = SurveyParameters.getDistancePerImage(mission.surveyAltitude, mission.alongTrackOverlap, camera)

        /// calculate the acceptance radius for "corners"
        /// this cannot be more than 1/2 the transect distance
        cornerRadius = transectDistance / 2.5

        // The spacing is distancePerImage times 100 truncated to Int, so 12.345 gives 1234; both
        // ninja calls are skipped when ninja is null.
        drone.ninja?.setSpacing((distancePerImage * 100).toInt())

        drone.ninja?.setAutoImaging(false)

    }

    /**
     * Walks boundaryLocations from closestLocIndex to the end, first skipping offset points, then
     * adds each as a survey waypoint. The handler gets the number skipped so far so the second
     * path can continue the skip count; a failed limit check ends the walk at once.
     */
    private fun addFirstVictoryPath(currentI: Int, currentSkipped: Int, closestLocIndex: Int, offset: Int, completionHandler: (numSkipped: Int) -> Unit) {

        if (currentSkipped < offset) {
            if (currentI + 1 < mission.boundaryLocations.size) {
                addFirstVictoryPath(currentI + 1, currentSkipped + 1, closestLocIndex, offset, completionHandler)
            } else {
                completionHandler(currentSkipped)
            }
        } else {
            var loc = mission.boundaryLocations[currentI]
            // This writes survey altitude into the stored boundary location itself, not a copy.
            loc.altitude = mission.surveyAltitude

            isNewLocWithinLimits(loc) { isWithinLimits ->
                if (isWithinLimits) {
                    addSurveyWaypoint(loc, cornerRadius, mission.surveySpeed)

                    if (currentI + 1 < mission.boundaryLocations.size) {
                        addFirstVictoryPath(currentI + 1, currentSkipped, closestLocIndex, offset, completionHandler)
                    } else {
                        completionHandler(currentSkipped)
                    }
                } else {
                    completionHandler(currentSkipped)
                }
            }
        }
    }

    /**
     * Continues the lap from index 0 up to and including closestLocIndex, finishing whatever
     * skipping the first path did not use up.
     */
    internal fun addSecondVictoryPath(currentI: Int, currentSkipped: Int, closestLocIndex: Int, offset: Int, completionHandler: () -> kotlin.Unit) {
        if (currentSkipped < offset) {
            if (currentI + 1 < closestLocIndex + 1) {
                addSecondVictoryPath(currentI + 1, currentSkipped + 1, closestLocIndex, offset, completionHandler)
            } else {
                completionHandler()
            }
        } else {
            var loc = mission.boundaryLocations[currentI]
            loc.altitude = mission.surveyAltitude

            isNewLocWithinLimits(loc) { isWithinLimits ->
                if (isWithinLimits) {
                    // The lap closes back at its starting point, added as a plain waypoint at the
                    // user maximum speed rather than a survey waypoint.
                    if (currentI == closestLocIndex) { /// this is the last victory lap point
                        drone.missionExecutioner.addBasicWaypoint(loc, cornerRadius, false, mission.userMaximumSpeed)
                    } else {
                        addSurveyWaypoint(loc, cornerRadius, mission.surveySpeed)
                    }
                    if (currentI + 1 < closestLocIndex + 1) {
                        addSecondVictoryPath(currentI + 1, currentSkipped, closestLocIndex, offset, completionHandler)
                    } else {
                        completionHandler()
                    }
                } else {
                    completionHandler()
                }
            }
        }
    }

    /**
     * Flies the boundary once as a closed ring, starting and ending at the boundary point nearest
     * redDot.
     */
    private fun addVictoryLap(redDot: MMELocation, completionHandler: () -> kotlin.Unit) {

        // this is to handle skipped waypoints
        var offset = 0

        // A start index past the last corner means the earlier flight stopped inside the lap; e.g.
        // 10 corners and start index 13 give offset 3, so the first 3 lap points are skipped.
        if (mission.surveyCornerStartIndex > surveyCornerLocations.size) {
            offset = mission.surveyCornerStartIndex - surveyCornerLocations.size
        }

        var closestLocIndex = 0
        var distance = 10000000.0

        // Linear nearest-point search; the 10,000,000 starting distance is beaten by any real
        // point, and on a tie the lower index wins.
        for (i in 0 until mission.boundaryLocations.size) {
            if (mission.boundaryLocations[i].distance(redDot) < distance) {
                closestLocIndex = i
                distance = mission.boundaryLocations[i].distance(redDot)
            }
        }

        addFirstVictoryPath(closestLocIndex, 0, closestLocIndex, offset) { numSkipped1 ->
            addSecondVictoryPath(0, numSkipped1, closestLocIndex, offset) {
                completionHandler()
            }
        }
    }

    /**
     * Adds the intermediate points that findWPsBetweenWP returns and does nothing when it returns
     * none, so locB itself is added only when the leg is split.
     */
    private fun addWPBetweenWP(locA: MMELocation, locB: MMELocation, surveyCornerTargetIndex: Int, heightInit: Double, speedInit: Double, completionHandler: () -> kotlin.Unit) {
        var addedLocs = findWPsBetweenWP(locA, locB, heightInit)

        if (!addedLocs.isEmpty()) {
            iterateThroughSections(0, addedLocs, speedInit, surveyCornerTargetIndex,completionHandler)
        } else {
            completionHandler()
        }
    }

    private fun findWPsBetweenWP(locA: MMELocation, locB: MMELocation, heightInit: Double): List<MMELocation> {
        var distance = locA.distance(locB)
        // Legs up to 1990 m are left whole. Longer ones are cut into equal pieces, e.g. 5000 m
        // gives 1 + 2 = 3 pieces of about 1666.7 m, with points at 1666.7, 3333.3 and 5000 m along
        // the heading, the last one at locB.
        if (distance > 1990.0) {
            /// get angle between locA and locB
            var homeHeading = GeoUtilities.getDegreeHeading(locA, locB)
            var numSegments = 1 + (distance / 1990.0).toInt()
            var segmentDistance = distance / numSegments

            var result = mutableListOf<MMELocation>()
            for (i in 1..numSegments) {

                var newLoc = GeoUtilities.remoteLoc(locA, segmentDistance * i, homeHeading)
                newLoc.altitude = heightInit
                result.add(newLoc)

            }
            return result
        } else {
            return  mutableListOf<MMELocation>()
        }
    }

    /**
     * Adds each split point in turn as a basic waypoint with the same corner-target index, and
     * stops at the first point that fails the limit check.
     */
    private fun iterateThroughSections(currentI: Int, addedLocs: List<MMELocation>, speed: Double, surveyCornerTargetIndex: Int, completionHandler: () -> kotlin.Unit) {
        var loc = addedLocs[currentI]

        isNewLocWithinLimits(loc) { isWithinLimits ->
            if (isWithinLimits) {
                drone.missionExecutioner.addBasicWaypoint(loc, cornerRadius, true, speed)
                drone.missionExecutioner.surveyCornerTargets.add(surveyCornerTargetIndex)

                // recursive call
                if (currentI + 1 < addedLocs.size) {
                    iterateThroughSections(currentI + 1, addedLocs, speed, surveyCornerTargetIndex, completionHandler)
                } else {
                    completionHandler()
                }
            } else {
                completionHandler()
            }

        }

    }

    private fun postApproach(completionHandler: () -> kotlin.Unit) {

        // waypointCount here is the index of the next waypoint, so the first survey waypoint
        // becomes the first active one.
        drone.missionExecutioner.firstActiveWPIndex = drone.missionExecutioner.waypointCount
        if (flightAbandonmentLoc != null) {
            // When resuming mid-survey, the restart waypoint just added is made the first active
            // one instead.
            if ((mission.missionType) != MMEMissionType.SPOT && mission.surveyCornerStartIndex > 0) {
                /// if not a spot fly and we have a restart point, we start on the normal wp route
                drone.missionExecutioner.firstActiveWPIndex -= 1
            }
        }

        addSurveyWaypoints() {

            // The victory lap is flown only for NORMAL and GRID missions, starting near the last
            // survey corner.
            if (mission.isVictoryLap && (mission.missionType == MMEMissionType.NORMAL || mission.missionType == MMEMissionType.GRID)) {
                addVictoryLap(surveyCornerLocations.last()) {
                    // The last active index is taken before the return leg is added, so the flight
                    // home stays outside the active range.
                    drone.missionExecutioner.lastActiveWPIndex = drone.missionExecutioner.waypointCount - 1
                    addFinalWaypoint() { completionHandler() }
                }

            } else {
                drone.missionExecutioner.lastActiveWPIndex = drone.missionExecutioner.waypointCount - 1
                addFinalWaypoint() { completionHandler() }
            }

        }

    }

    /**
     * Adds only split points toward the starting corner; the corner itself is added later by
     * iterateThroughSurveyWaypoints. If the start index is past the corners, nothing is added.
     */
    open fun addApproachWaypoints(completionHandler: () -> kotlin.Unit) {

        if (mission.surveyCornerStartIndex < surveyCornerLocations.size) {
            var approachToHere = surveyCornerLocations[mission.surveyCornerStartIndex]
            addWPBetweenWP(currDroneLoc, approachToHere, mission.surveyCornerStartIndex, mission.surveyAltitude, mission.userMaximumSpeed) { completionHandler() }
        }
        else {
            completionHandler()
        }

    }

    open fun addFinalWaypoint(completionHandler: () -> kotlin.Unit) {

        // No return leg is added to an empty or already cut-off mission.
        if (drone.missionExecutioner.waypointCount > 0 && !drone.missionExecutioner.isMissionCutOff) {

            val lastWPLoc = drone.missionExecutioner.uploadedWaypointsAsLocations.last()
            lastWPLoc.altitude = mission.surveyAltitude

            // The home leg's split points use surveyCornerLocations.size as their target index,
            // one past the last corner.
            addWPBetweenWP(lastWPLoc, homeLoc, surveyCornerLocations.size, mission.surveyAltitude, mission.userMaximumSpeed) {

                var homeLocA = MMELocation(homeLoc.coordinate, mission.surveyAltitude)
                drone.missionExecutioner.addBasicWaypoint(homeLocA, cornerRadius, true, mission.userMaximumSpeed)

                // The home waypoint repeats the last target index so that the list gets an entry
                // for this waypoint too.
                drone.missionExecutioner.surveyCornerTargets.add(drone.missionExecutioner.surveyCornerTargets.last())
                completionHandler()

            }

        } else {
            completionHandler()
        }

    }

    /**
     * Called before any limit check, so it is the first waypoint after
     * initializeWaypointMissionSettings clears the list.
     */
    open fun addFirstWaypoint() {

        /// insert the first waypoint at the drone's current location
        val firstWPLoc = MMELocation(currDroneLoc.coordinate.latitude, currDroneLoc.coordinate.longitude, mission.surveyAltitude)
        drone.missionExecutioner.addPauseAndFocusWaypoint(firstWPLoc, cornerRadius, false, mission.userMaximumSpeed)
        drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
    }

    /**
     * Adds a waypoint where the survey should resume, reached through split points toward
     * flightAPLoc.
     */
    open fun addRestartWaypoint(flightAPLoc: MMELocation, completionHandler: () -> kotlin.Unit) {

        var wpToAdd: MMELocation

        // When resuming inside the victory lap, the restart point is flightAPLoc itself at survey
        // altitude.
        if (mission.surveyCornerStartIndex >= surveyCornerLocations.size && mission.isVictoryLap) {
            wpToAdd = makeRestartWaypoint(flightAPLoc)
        } else {
            if (mission.surveyCornerStartIndex >= surveyCornerLocations.size) {
                completionHandler()
                return
            } else {
                // Needs surveyCornerStartIndex of at least 1; makeMission calls this only when the
                // index is above 0. The restart point is the nearest intersection for flightAPLoc
                // on the line between the previous and the current corner, and no intersection
                // ends the call with nothing added.
                var log = surveyCornerLocations[mission.surveyCornerStartIndex - 1]
                var loc = surveyCornerLocations[mission.surveyCornerStartIndex]

                var wp = MMEIntersectionHandler.findClosestIntersection(flightAPLoc, mutableListOf(log, loc)) ?: return completionHandler()

                wpToAdd = makeRestartWaypoint(wp)

            }
        }

        addWPBetweenWP(currDroneLoc, flightAPLoc, mission.surveyCornerStartIndex, mission.surveyAltitude, mission.userMaximumSpeed) {
            isNewLocWithinLimits(wpToAdd) { test ->
                if (!mission.isActiveConnect && !camera.isThirdParty) {
                    drone.missionExecutioner.addDistancePerImageWaypoint(wpToAdd, 1.0, false, distancePerImage, mission.surveySpeed)
                } else { //just a regular waypoint
                    drone.missionExecutioner.addBasicWaypoint(wpToAdd, 1.0, true, mission.surveySpeed)
                }
                drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
                completionHandler()
            }
        }
    }

    /**
     * Only fixes the altitude to the survey altitude; subclasses can move the point.
     */
    open fun makeRestartWaypoint(intersection: MMELocation) : MMELocation {

        return MMELocation(intersection.coordinate, mission.surveyAltitude)

    }

    /**
     * Active-connect missions get basic waypoints. Others get distance-per-image waypoints using
     * the spacing from the constructor.
     */
    open fun addSurveyWaypoint(loc: MMELocation, radiusInit: Double, speed: Double) {

        if ((mission.isActiveConnect)) {
            drone.missionExecutioner.addBasicWaypoint(loc, radiusInit, false, speed)
        } else {
            drone.missionExecutioner.addDistancePerImageWaypoint(loc, radiusInit, false, distancePerImage, speed)
        }

    }

    open fun addSurveyWaypoints(completionHandler: () -> kotlin.Unit) {

        /// iterate through each corner and make the waypoints for all of them
        iterateThroughSurveyWaypoints(mission.surveyCornerStartIndex, completionHandler)

    }

    /**
     * Clears all waypoints, so it must run before any waypoint is added.
     */
    fun initializeWaypointMissionSettings() {

        /// remove the waypoints
        drone.missionExecutioner.removeAllWaypoints()

        /// make sure the settings are correct for the drone
        val maxSpeed = mission.userMaximumSpeed
        val surveySpeed = mission.surveySpeed

        drone.missionExecutioner.setMaxFlightSpeed(maxSpeed)
        /// if it is a spot fly then it should fly at the maximum speed
        if (mission.missionType == MMEMissionType.SPOT) {
            drone.missionExecutioner.setAutoFlightSpeed(maxSpeed)
        } else {
            Log.d("TESTING", "PreFlightStateMachine: Auto flight speed is set to " + surveySpeed)
            drone.missionExecutioner.setAutoFlightSpeed(surveySpeed)
        }

        drone.missionExecutioner.setDefaultSettings()

        // Curved turns need the stored TurnMode value to differ from "0", a non-SPOT mission and
        // no stop-to-image.
        if ((drone.activity.mmeUserDefaults.getStringValue("TurnMode") != "0") && (mission.missionType != MMEMissionType.SPOT) && (!mission.stopToImage)) {
            drone.missionExecutioner.setFlightPathMode(true)
            Log.d("TESTING", "PreFlightStateMachine: Turn mode curved")
        } else {
            drone.missionExecutioner.setFlightPathMode(false)
            Log.d("TESTING", "PreFlightStateMachine: Turn mode normal")
        }

    }

    /**
     * Answers before returning in this class. Hitting the waypoint cap or the distance cap sets
     * isMissionCutOff, which addFinalWaypoint later reads.
     */
    open fun isNewLocWithinLimits(newLoc: MMELocation, completionHandler: (Boolean) -> kotlin.Unit) {
        /// if we have exceeded the waypoint count, the mission is cut off
        val count = drone.missionExecutioner.waypointCount

        if (count + 1 <= drone.missionExecutioner.maxWaypoints) {
            /// if we have exceeded the maximum distance cut off the mission
            if (count > 0) {
                var lastDistance = drone.missionExecutioner.uploadedWaypointsAsLocations.last().distance(newLoc)
                var currDroneToNewLoc = currDroneLoc.distance(newLoc)
                // Adds the leg from the last waypoint and the distance from the drone's start to
                // the mission distance so far. For example, 28000 + 1500 + 600 = 30100 exceeds
                // 29999, so the point is refused.
                if (lastDistance + currDroneToNewLoc + drone.missionExecutioner.missionDistance > 29999) {
                    drone.missionExecutioner.isMissionCutOff = true
                    completionHandler(false)
                } else {
                    completionHandler(true)
                }
            } else {
                completionHandler(true)
            }
        } else {
            drone.missionExecutioner.isMissionCutOff = true
            completionHandler(false)
        }

    }

    /**
     * isNewLocWithinLimits for callers that need the answer before going on; that check answers
     * before it returns.
     */
    open fun isNewLocWithinLimitsRet(newLoc: MMELocation): Boolean {
        // If an override answered only after returning, this would still return false.
        var isWithinLimits = false
        isNewLocWithinLimits(newLoc) { isWithinLimits = it }
        return isWithinLimits
    }

    /**
     * Adds one waypoint per corner from currentI to the last corner, recording the next corner's
     * index as the target of each.
     */
    open fun iterateThroughSurveyWaypoints(currentI: Int, completionHandler: () -> kotlin.Unit) {
        /// make sure we are not out of bounds
        if (currentI > surveyCornerLocations.size - 1) {
            completionHandler()
            return
        }

        /// the current corner, also used to find the distance to the next corner
        var newLoc = surveyCornerLocations[currentI]

        /// this is where we will add waypoints between the actual corner locations
        /// first make the loc
        var loc = MMELocation(newLoc.coordinate, mission.surveyAltitude)

        /// set the radius for an arbitrary corner
        var radius = 0.1

        // The radius stays 0.1 unless the next corner is nearer than twice cornerRadius; e.g.
        // cornerRadius 8 and a gap of 10 m give 10 / 2.5 = 4.
        if (currentI < surveyCornerLocations.size - 1) {

            /// set the radius for a corner based on the distance between them
            var dist = surveyCornerLocations[currentI + 1].distance(newLoc)
            if (dist < cornerRadius * 2) { radius = dist / 2.5 }
            isNewLocWithinLimits(loc) { isWithinLimits ->
                if (isWithinLimits) {
                    addSurveyWaypoint(loc, radius, mission.surveySpeed)
                    // The target is the corner being flown toward, one past the one just added.
                    drone.missionExecutioner.surveyCornerTargets.add(currentI + 1)
                    if (currentI + 1 < surveyCornerLocations.size) {
                        iterateThroughSurveyWaypoints(currentI + 1, completionHandler)
                    }
                } else {
                    completionHandler()
                }
            }

        } else { /// we are at the end of the line
            /// add waypoint normally

            isNewLocWithinLimits(loc) { isWithinLimits ->
                if (isWithinLimits) {
                    // The last corner is a basic waypoint, flown at survey speed on a virtual
                    // executioner and at user maximum speed otherwise.
                    if (drone.missionExecutioner.isVirtual) {
                        drone.missionExecutioner.addBasicWaypoint(loc, radius, false, mission.surveySpeed)
                    } else {
                        drone.missionExecutioner.addBasicWaypoint(loc, radius, false, mission.userMaximumSpeed)
                    }
                    drone.missionExecutioner.surveyCornerTargets.add((currentI + 1))
                    if (currentI + 1 < surveyCornerLocations.size) {
                        iterateThroughSurveyWaypoints(currentI + 1, completionHandler)
                    } else {
                        completionHandler()
                    }
                } else {
                    completionHandler()
                }
            }
        }

    }

    /**
     * Starts a mission from scratch: cut-off flag, distance and targets are reset before any limit
     * check runs.
     */
    open fun makeMission(completionHandler: () -> kotlin.Unit) {

        drone.missionExecutioner.isMissionCutOff = false
        drone.missionExecutioner.missionDistance = 0.0
        drone.missionExecutioner.surveyCornerTargets = mutableListOf()

        initializeWaypointMissionSettings()

        addFirstWaypoint()

        // A restart waypoint is used only for a non-SPOT mission with a start index strictly
        // between 0 and the corner count. Every other case, including no abandonment location,
        // takes the approach path, and both paths end with postApproach.
        flightAbandonmentLoc?.let {
            if (mission.missionType != MMEMissionType.SPOT && mission.surveyCornerStartIndex > 0 &&  mission.surveyCornerStartIndex < surveyCornerLocations.size) {
                addRestartWaypoint(it) { postApproach() { completionHandler() } }
            } else {
                addApproachWaypoints() { postApproach() { completionHandler() } }
            }
        } ?: addApproachWaypoints() { postApproach() { completionHandler() } }
    }

}
