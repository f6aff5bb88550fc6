/*
 * Appends the survey waypoints of a terrain-aware mission to drone.missionExecutioner by walking
 * profiler.reducedATLLocations in three phases that run in order. The leading locations go in as
 * plain waypoints, the active stretch is handled segment by segment, and the trailing locations go
 * in as plain waypoints again. Each segment of the active stretch is sorted by whether its two
 * ends lie inside the mission.boundaryLocations polygon. Where a segment crosses the boundary it
 * is clipped at the crossing, the crossing gets an altitude taken from the straight line between
 * the ends, and photo waypoints are added at distancePerImage spacing. Every step waits on the
 * asynchronous isNewLocWithinLimits callback before going on, so waypoints and their
 * surveyCornerTargets entries are appended strictly in order, and each phase starts only from the
 * previous phase's completion handler.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain.export

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.missiongenerators.terrain.TerrainAwareWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

/**
 * Every constructor argument is passed unchanged to TerrainAwareWaypointMissionGenerator. The
 * class declares no fields of its own and works through the inherited drone, mission, profiler,
 * cornerRadius and distancePerImage.
 */
class TerrainAwareExportWaypointMissionGenerator(
        cornerLocations: List<MMELocation>,
        droneInit: MMEDrone,
        missionInit: MMEMission,
        startingDroneLoc: MMELocation,
        homeLocInit: MMELocation,
        flightAbandonmentLocInit: MMELocation?,
        cameraInit: MMECamera,
        profilerInit: Profiler,
        stopToImageLayoutInit: StopToImageLayout) : TerrainAwareWaypointMissionGenerator(
        cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit) {

    /**
     * Adds reducedATLLocations from currentI up to and including
     * profiler.terrainFirstActiveWPIndex as basic waypoints, one per callback. It stops at the
     * first location that fails the limit check.
     */
    internal fun addBeginningWaypoints(currentI : Int, completionHandler: () -> Unit) {
        Log.d("TESTINGLIMIT", "AddBeginningWaypoints for currentI $currentI, where uploadedCount = ${drone.missionExecutioner.waypointCount}")
        // The next recursive call is made only inside this callback, so the next location is never
        // checked before the current one has been appended.
        isNewLocWithinLimits(profiler.reducedATLLocations[currentI]) { isWithinLimits ->
            if (isWithinLimits) {
                Log.d("TESTINGLIMIT", "AddBeginningWaypoints for currentI $currentI, is under limit")
                drone.missionExecutioner.addBasicWaypoint(profiler.reducedATLLocations[currentI], cornerRadius, true, mission.surveySpeed)
                // Every leading waypoint gets the same corner target,
                // mission.surveyCornerStartIndex, rather than an index of its own.
                drone.missionExecutioner.surveyCornerTargets.add(mission.surveyCornerStartIndex)
                // The bound is inclusive. For example, with terrainFirstActiveWPIndex 2 and a
                // start at 0, indices 0, 1 and 2 are added. addMiddleWaypoints then starts from
                // index 2 without adding that location again.
                if (currentI + 1 <= profiler.terrainFirstActiveWPIndex) {
                    addBeginningWaypoints(currentI + 1, completionHandler)
                } else {
                    Log.d("TESTINGLIMIT", "AddBeginningWaypoints for currentI $currentI, next current I is greater then the first active")
                    completionHandler()
                }
            } else {
                Log.d("TESTINGLIMIT", "AddBeginningWaypoints for currentI $currentI, is outside limit")
                // A failed limit check ends this phase early but still calls the handler, so
                // addSurveyWaypoints goes on to the middle phase.
                completionHandler()
            }
        }
    }

    /**
     * Handles a segment whose two ends are both inside the boundary. It adds photo waypoints
     * strictly between the ends, then the far end, then one corner target for the segment.
     */
    private fun addBothInside(currentI : Int, currentReducedLoc : MMELocation, nextReducedLoc : MMELocation, nextReducedLocIndex : Int, completionHandler: () -> Unit) {
        val middleLocs = getLocationsForDistanceIntervalInBetweenEntryExit(mutableListOf(currentReducedLoc, nextReducedLoc))

        iterateThroughInsideWaypoints(0, middleLocs) {
            // This check of the far end runs even when iterateThroughInsideWaypoints stopped early
            // on a failed limit.
            isNewLocWithinLimits(nextReducedLoc) { isWithinLimits ->
                if (isWithinLimits) {
                    //add in the original location because it is inside the boundary
                    if (this.profiler.inputIndexesInReduced.contains(nextReducedLocIndex)) {
                        drone.missionExecutioner.addBasicWaypoint(nextReducedLoc, cornerRadius, true, mission.surveySpeed)
                    } else {
                        drone.missionExecutioner.addPhotoWaypoint(nextReducedLoc, cornerRadius, true, mission.surveySpeed)
                    }
                    val indexCurrent = this.profiler.inputOriginIndexesForReducedWPIndexes[currentI]
                    // Maps the reduced index to an input index, then shifts it into corner-target
                    // numbering. For example, origin index 5, firstActiveWPIndex 2 and
                    // surveyCornerStartIndex 3 give 5 − 2 + 3 = 6.
                    val indexToPassCornerCalc = indexCurrent - drone.missionExecutioner.firstActiveWPIndex + mission.surveyCornerStartIndex
                    drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc)
                }
                // Called whether or not the far end passed the check, so addMiddleWaypoints moves
                // on to the next segment either way.
                completionHandler()
            }
        }
    }

    /**
     * Handles a segment whose two ends are both outside the boundary. The segment may still cut
     * across the polygon, entering and leaving it.
     */
    private fun addBothOutside(currentI : Int, currentReducedLoc : MMELocation, nextReducedLoc : MMELocation, nextReducedLocIndex : Int, completionHandler: () -> Unit) {
        // A null result is handled further down as a segment that never touches the polygon. Only
        // a result of exactly two crossings is treated as a pass through the polygon.
        val intersectionsArray = MMEIntersectionHandler.intersections(MMEPolygon(mission.boundaryLocations), mutableListOf(currentReducedLoc, nextReducedLoc), true)
        if (intersectionsArray != null) {
            if (intersectionsArray.size == 2) {
                // The first returned crossing is taken as the entry point and the second as the
                // exit point.
                val enterIntersection = intersectionsArray[0]
                // The crossings are only horizontal positions, so each one gets an altitude
                // interpolated between the segment's two reduced locations.
                val adjustedEnterIntersection = makeAdjustedLocationAltitude(enterIntersection, currentReducedLoc, nextReducedLoc)
                val exitIntersection = intersectionsArray[1]
                val adjustedExitIntersection = makeAdjustedLocationAltitude(exitIntersection, currentReducedLoc, nextReducedLoc)

                isNewLocWithinLimits(adjustedEnterIntersection) { isWithinLimits ->
                    if (isWithinLimits) {
                        drone.missionExecutioner.addPhotoWaypoint(adjustedEnterIntersection, cornerRadius, true, mission.surveySpeed)
                        val indexCurrent = this.profiler.inputOriginIndexesForReducedWPIndexes[currentI]
                        val indexToPassCornerCalc = indexCurrent - drone.missionExecutioner.firstActiveWPIndex + mission.surveyCornerStartIndex
                        drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc)

                        // Photo waypoints are spaced only between the two crossings. The parts of
                        // the segment outside the polygon get no intermediate points.
                        val middleLocs = getLocationsForDistanceIntervalInBetweenEntryExit(mutableListOf(adjustedEnterIntersection, adjustedExitIntersection))
                        iterateThroughInsideWaypoints(0, middleLocs) {
                            isNewLocWithinLimits(adjustedExitIntersection) { isWithinLimits ->
                                if (isWithinLimits) {
                                    //adjusted exit intersection to have the right altitude.
                                    drone.missionExecutioner.addPhotoWaypoint(adjustedExitIntersection, cornerRadius, true, mission.surveySpeed)
                                    // The exit crossing reuses the entry crossing's corner target.
                                    // Only the far end below gets the following index.
                                    drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc)

                                    isNewLocWithinLimits(nextReducedLoc) { isWithinLimits ->
                                        if (isWithinLimits) {
                                            drone.missionExecutioner.addBasicWaypoint(nextReducedLoc, cornerRadius, true, mission.surveySpeed)
                                            // The far end of the segment gets the next corner
                                            // index, one past the crossings' index.
                                            drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc + 1)
                                        }
                                        completionHandler()
                                    }
                                } else {
                                    completionHandler()
                                }
                            }
                        }
                    } else {
                        completionHandler()
                    }
                }
            } else {
                // Any number of crossings other than two adds nothing for this segment, not even
                // its far end, before the middle phase continues.
                completionHandler()
                print("I don't expect this too happen, this would mean entering or exiting")
            }
        }
        else {
            // With no crossings, only the far end is added, as a basic waypoint, and no corner
            // target is recorded for it.
            isNewLocWithinLimits(nextReducedLoc) { isWithinLimits ->
                if (isWithinLimits) {
                    drone.missionExecutioner.addBasicWaypoint(nextReducedLoc, cornerRadius, true, mission.surveySpeed)
                }
                completionHandler()
            }
        }
    }

    /**
     * Handles a segment that starts outside the boundary and ends inside it. Exactly one crossing
     * is expected, and it becomes the first waypoint of the segment.
     */
    private fun addEntering(currentI : Int, currentReducedLoc : MMELocation, nextReducedLoc : MMELocation, completionHandler: () -> Unit) {
        val intersectionsArray = MMEIntersectionHandler.intersections(MMEPolygon(mission.boundaryLocations), mutableListOf(currentReducedLoc, nextReducedLoc), true)

        if (intersectionsArray != null) {
            // A null result, or any count other than one, skips the segment entirely and only
            // calls the handler.
            if (intersectionsArray.size == 1) {
                val internalIntersection = intersectionsArray[0]
                val adjustedInternalIntersection = makeAdjustedLocationAltitude(internalIntersection, currentReducedLoc, nextReducedLoc)
                isNewLocWithinLimits(adjustedInternalIntersection) { isWithinLimits ->
                    if (isWithinLimits) {
                        //adjusted entry intersection to have the right altitude.
                        drone.missionExecutioner.addPhotoWaypoint(adjustedInternalIntersection, cornerRadius, true, mission.surveySpeed)
                        val indexCurrent = this.profiler.inputOriginIndexesForReducedWPIndexes[currentI]
                        val indexToPassCornerCalc = indexCurrent - drone.missionExecutioner.firstActiveWPIndex + mission.surveyCornerStartIndex
                        drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc)

                        // The intermediate photo points run from the entry crossing to the far
                        // end, so the outside part of the segment is left out.
                        val middleLocs : MutableList<MMELocation> = getLocationsForDistanceIntervalInBetweenEntryExit(mutableListOf(adjustedInternalIntersection, nextReducedLoc))
                        iterateThroughInsideWaypoints(0, middleLocs) {
                            isNewLocWithinLimits(nextReducedLoc) { isWithinLimits ->
                                if (isWithinLimits) {
                                    // Unlike addExiting, the far end is added here as a photo
                                    // waypoint, with the corner index following the crossing's.
                                    drone.missionExecutioner.addPhotoWaypoint(nextReducedLoc, cornerRadius, true, mission.surveySpeed)
                                    drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc + 1)
                                }
                                completionHandler()
                            }
                        }
                    } else {
                        completionHandler()
                    }
                }
            } else {
                completionHandler()
                print("SOMETHING IS WRONG WITH MY LOGICAL ASSUMPTIONS")
            }
        }
        else {
            completionHandler()
        }
    }

    /**
     * Handles a segment that starts inside the boundary and ends outside it. Photo points are laid
     * from the start up to the single exit crossing.
     */
    private fun addExiting(currentI : Int, currentReducedLoc : MMELocation, nextReducedLoc : MMELocation, completionHandler: () -> Unit) {
        val intersectionsArray = MMEIntersectionHandler.intersections(MMEPolygon(mission.boundaryLocations), mutableListOf(currentReducedLoc, nextReducedLoc), true)

        if (intersectionsArray != null) {
            if (intersectionsArray.size == 1) {
                val exitIntersection = intersectionsArray[0]
                val adjustedExitIntersection = makeAdjustedLocationAltitude(exitIntersection, currentReducedLoc, nextReducedLoc)
                // The intermediate points are computed before any limit check and are appended
                // before the crossing itself, which keeps the waypoints in flight order.
                val middleLocs : MutableList<MMELocation> = getLocationsForDistanceIntervalInBetweenEntryExit(mutableListOf(currentReducedLoc, adjustedExitIntersection))

                iterateThroughInsideWaypoints(0, middleLocs) {
                    isNewLocWithinLimits(adjustedExitIntersection) { isWithinLimits ->
                        if (isWithinLimits) {
                            //adjusted exit intersection to have the right altitude.
                            drone.missionExecutioner.addPhotoWaypoint(adjustedExitIntersection, cornerRadius, true, mission.surveySpeed)
                            val indexCurrent = this.profiler.inputOriginIndexesForReducedWPIndexes[currentI]
                            val indexToPassCornerCalc = indexCurrent - drone.missionExecutioner.firstActiveWPIndex + mission.surveyCornerStartIndex
                            drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc)

                            isNewLocWithinLimits(nextReducedLoc) { isWithinLimits ->
                                if (isWithinLimits) {
                                    // The far end lies outside the boundary, so it is added as a
                                    // basic waypoint, not a photo waypoint.
                                    drone.missionExecutioner.addBasicWaypoint(nextReducedLoc, cornerRadius, true, mission.surveySpeed)
                                    drone.missionExecutioner.surveyCornerTargets.add(indexToPassCornerCalc + 1)
                                }
                                completionHandler()
                            }
                        } else {
                            completionHandler()
                        }
                    }
                }
            } else {
                // A count other than one, or a null result, adds nothing for this segment.
                completionHandler()
            }
        }
        else {
            completionHandler()
        }
    }

    /**
     * Adds reducedATLLocations from currentI to the end of the list as basic waypoints, with no
     * corner targets.
     */
    internal fun addFinalWaypoints(currentI : Int, completionHandler: () -> Unit) {
        Log.d("TESTINGLIMIT", "addMiddleWaypoints addFinalWaypoints")


        isNewLocWithinLimits(profiler.reducedATLLocations[currentI]) { isWithinLimits ->
            if (isWithinLimits) {
                drone.missionExecutioner.addBasicWaypoint(profiler.reducedATLLocations[currentI], cornerRadius, true, mission.surveySpeed)

                // Recursion continues only while a following location exists. Reaching the last
                // index completes the phase.
                if (currentI + 1 < profiler.reducedATLLocations.size) {
                    addFinalWaypoints(currentI + 1, completionHandler)
                } else {
                    completionHandler()
                }
            } else {
                // On the first location that fails the limit check, the inherited addFinalWaypoint
                // runs instead, and the remaining trailing locations are not added.
                addFinalWaypoint {
                    completionHandler()
                }
            }
        }
    }

    /**
     * Processes one segment, from currentI to currentI + 1, and then recurses. Each call appends
     * only the segment's far end and the points along it, because the near end was appended by the
     * previous step.
     */
    internal fun addMiddleWaypoints(currentI : Int, completionHandler: () -> Unit) {
        Log.d("TESTINGLIMIT", "addMiddleWaypoints for currentI $currentI")
        val currentReducedLoc = profiler.reducedATLLocations[currentI]
        // currentI + 1 must be a valid index into reducedATLLocations.
        val nextReducedLoc = profiler.reducedATLLocations[currentI + 1]
        val nextReducedLocIndex = currentI + 1

        // Picks one of four handlers from the inside/outside state of both ends. A new MMEPolygon
        // is built from mission.boundaryLocations for each test.
        if (MMEPolygon(mission.boundaryLocations).containsLocation(currentReducedLoc)) {
            if (MMEPolygon(mission.boundaryLocations).containsLocation(nextReducedLoc)) {
                Log.d("TESTINGLIMIT", "addMiddleWaypoints addBoth inside")
                addBothInside(currentI, currentReducedLoc, nextReducedLoc, nextReducedLocIndex) {
                    // Recursion stops once the next segment would start at
                    // terrainLastActiveWPIndex, so the last segment processed ends at that index.
                    // For example, first 2 and last 5 give the segments 2→3, 3→4 and 4→5.
                    if (currentI + 1 < profiler.terrainLastActiveWPIndex) {
                        addMiddleWaypoints(currentI + 1, completionHandler)
                    } else {
                        completionHandler()
                    }
                }
            } else {
                Log.d("TESTINGLIMIT", "addMiddleWaypoints addExiting")
                addExiting(currentI, currentReducedLoc, nextReducedLoc) {
                    if (currentI + 1 < profiler.terrainLastActiveWPIndex) {
                        addMiddleWaypoints(currentI + 1, completionHandler)
                    } else {
                        completionHandler()
                    }
                }
            }
        } else {
            if (MMEPolygon(mission.boundaryLocations).containsLocation(nextReducedLoc)) {
                Log.d("TESTINGLIMIT", "addMiddleWaypoints addEntering")
                addEntering(currentI, currentReducedLoc, nextReducedLoc) {
                    if (currentI + 1 < profiler.terrainLastActiveWPIndex) {
                        addMiddleWaypoints(currentI + 1, completionHandler)
                    } else {
                        completionHandler()
                    }
                }
            } else {
                Log.d("TESTINGLIMIT", "addMiddleWaypoints addBothOutside")
                addBothOutside(currentI, currentReducedLoc, nextReducedLoc, nextReducedLocIndex) {
                    if (currentI + 1 < profiler.terrainLastActiveWPIndex) {
                        addMiddleWaypoints(currentI + 1, completionHandler)
                    } else {
                        completionHandler()
                    }
                }
            }
        }
    }

    /**
     * Returns points along the line from the first to the second location at whole multiples of
     * distancePerImage. Both end points are excluded. For example, a 25 m segment with 10 m
     * spacing gives points at 10 m and 20 m, because 30 is not below 25.
     */
    private fun getLocationsForDistanceIntervalInBetweenEntryExit(entryExit : MutableList<MMELocation>) : MutableList<MMELocation> {
        val middleLocationsArr = mutableListOf<MMELocation>()
        val entryLoc = entryExit[0]
        val exitLoc = entryExit[1]
        val wpDistance = entryLoc.distance(exitLoc)
        // Altitude changes linearly with distance, so each point's height is the entry altitude
        // plus slope times its distance.
        val slope = (exitLoc.altitude - entryLoc.altitude) / wpDistance
        val degreeHeading = GeoUtilities.getDegreeHeading(entryLoc, exitLoc)

        var currentDistance = distancePerImage
        var photoMultiplier = 1.0
        // When distancePerImage is not smaller than the segment length, the loop never runs and
        // the list is empty.
        var photosShouldContinue = currentDistance < wpDistance
        while(photosShouldContinue) {
            val locationCoord = GeoUtilities.remoteLoc(entryLoc, currentDistance, degreeHeading)
            val locationAltitude = entryLoc.altitude + (slope * currentDistance)
            val locationAtDistance = MMELocation(locationCoord.coordinate, locationAltitude)
            middleLocationsArr.add(locationAtDistance)

            photoMultiplier += 1
            // The distance is recomputed as the multiplier times the spacing on each pass, rather
            // than adding the spacing to the previous distance.
            currentDistance = photoMultiplier * distancePerImage
            photosShouldContinue = currentDistance < wpDistance
        }

        return middleLocationsArr
    }

    /**
     * Appends the given locations as photo waypoints in order, starting at currentI, with each
     * append waiting for its limit check.
     */
    private fun iterateThroughInsideWaypoints(currentI : Int, someLocs : MutableList<MMELocation>, completionHandler: () -> Unit) {
        // Without this check, an empty list would fail on the index lookup below, and callers pass
        // empty lists whenever a segment is shorter than distancePerImage.
        if (someLocs.isEmpty()) {
            completionHandler()
            return
        }

        isNewLocWithinLimits(someLocs[currentI]) { isWithinLimits ->
            if (isWithinLimits) {
                drone.missionExecutioner.addPhotoWaypoint(someLocs[currentI], cornerRadius, true, mission.surveySpeed)

                if (currentI + 1 < someLocs.size) {
                    iterateThroughInsideWaypoints(currentI + 1, someLocs, completionHandler)
                } else {
                    completionHandler()
                }
            } else {
                // The first failed check abandons the rest of the list but still completes, so the
                // caller goes on to its own next step.
                completionHandler()
            }
        }
    }

    // Interpolates the altitude of someLoc linearly along the segment from reducedA to reducedB
    private fun makeAdjustedLocationAltitude(someLoc : MMELocation, reducedA : MMELocation, reducedB : MMELocation) : MMELocation {
        // The height uses only the distance from reducedA, so the result is a true interpolation
        // only when someLoc lies on the segment. For example, altitudes 50 and 70 over 100 m, with
        // someLoc 25 m from A, give 55.
        val wpDistance = reducedA.distance(reducedB)
        val slope = (reducedB.altitude - reducedA.altitude) / wpDistance
        val distance = someLoc.distance(reducedA)
        val locationAltitude = reducedA.altitude + (slope * distance)
        return MMELocation(someLoc.coordinate, locationAltitude)
    }

    /**
     * Runs the three phases in order: leading waypoints, active segments, then trailing waypoints.
     * Each phase starts only from the previous phase's completion handler.
     */
    override fun addSurveyWaypoints(completionHandler: () -> Unit) {
        // With no reduced locations, nothing is appended and the handler is called at once.
        if (profiler.reducedATLLocations.isEmpty()) return completionHandler()
        addBeginningWaypoints(0) {
            Log.d("TESTINGLIMIT", "TAExport addMiddleWaypoints")
            // The middle phase starts at the first active index. That location was already
            // appended by the leading phase, unless the leading phase stopped early on a failed
            // limit check.
            addMiddleWaypoints(profiler.terrainFirstActiveWPIndex) {
                Log.d("TESTINGLIMIT", "TAExport addFinalWaypoints")
                // The trailing phase runs only when there are locations after
                // terrainLastActiveWPIndex. Otherwise the handler is called directly.
                if (profiler.terrainLastActiveWPIndex + 1 < profiler.reducedATLLocations.size) {
                    addFinalWaypoints(profiler.terrainLastActiveWPIndex + 1) {
                        completionHandler()
                    }
                } else {
                    completionHandler()
                }
            }
        }
    }

}
