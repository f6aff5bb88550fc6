/*
 * Turns a waypoint route into a list of altitude-tagged points. The drone switches between a safe
 * altitude and a survey altitude at boundary crossings, with a short sloped leg for each climb or
 * descent. findUpAndOvers splits each waypoint leg at its intersections with the boundary
 * polygons, building parallel lists of points and flight-plan indexes. It walks those lists and
 * calls findReturn to descend and findAscension to climb. Both append to tempUpAndOvers and
 * targetInputIndexes and share the atSafeHeight flag. After trimming, the result is published as
 * upAndOvers. findLineGroupings and findNextFlightIndex read what the last findUpAndOvers call
 * left behind.
 */
package com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler

/**
 * Open so findLineGroupings and findNextFlightIndex can be overridden; all planning state sits in
 * these mutable fields.
 */
open class UpAndOverAlgorithm {

    /**
     * Final route, replaced wholesale at the end of findUpAndOvers; its altitudes come only from
     * makeLocation, so each equals safeHeight or surveyHeight exactly.
     */
    var upAndOvers: MutableList<MMELocation> = mutableListOf()

    /**
     * Legs grouped by findLineGroupings: level at safe height, level at survey height, and
     * everything else.
     */
    var safePaths: MutableList<MutableList<MMELocation>> = mutableListOf()
    var surveyPaths: MutableList<MutableList<MMELocation>> = mutableListOf()
    var verticalStacks: MutableList<MutableList<MMELocation>> = mutableListOf()


    //Altitude used when flying at the safe height
    var safeHeight: Double = 0.0

    //Altitude used when flying at the survey height
    var surveyHeight: Double = 0.0

    //Distance from a boundary crossing to the point where the altitude change starts
    internal var bufferDistance: Double = 0.0

    /**
     * Horizontal length of a climb or descent leg, fixed at 10.0 by findUpAndOvers.
     */
    internal var verticalStackDistance: Double = 0.0
    /**
     * Shortest leg that can hold a climb or descent; for example a bufferDistance of 5.0 gives
     * 10.5.
     */
    internal var clearDistance: Double = 0.0

    /**
     * Altitude the planner is at while building the route; findReturn sets it false once a descent
     * is placed, and findAscension sets it true.
     */
    internal var atSafeHeight: Boolean = false

    /**
     * Working output; during a climb, findAscension pops points off its end, so it and
     * targetInputIndexes are not always the same length.
     */
    internal var tempUpAndOvers: MutableList<MMELocation> = mutableListOf()
    /**
     * Flight-plan index to resume after reaching each point; -1 marks the landing point and 0 the
     * final point.
     */
    internal var targetInputIndexes: MutableList<Int> = mutableListOf()
    /**
     * Only boundaries[0] is tested for the takeoff point.
     */
    internal var boundaries: List<List<MMELocation>> = mutableListOf()


    fun findUpAndOvers(waypoints: List<MMELocation>, boundariesInit: List<List<MMELocation>>, safeHeightInit: Double, surveyHeightInit: Double,
                       bufferDistanceInit: Double, applyToSurveyArea: Boolean) {

        // With fewer than two waypoints nothing changes, so upAndOvers keeps the previous result.
        if(waypoints.count() < 2)
            return

        this.targetInputIndexes.clear()

        this.upAndOvers.clear()
        this.tempUpAndOvers = mutableListOf()

        this.surveyHeight = surveyHeightInit
        this.safeHeight = safeHeightInit

        // Keeps the safe height from ever being below the survey height; when they are equal,
        // findLineGroupings puts every level leg in safePaths.
        if (surveyHeight > safeHeight) {
            this.safeHeight = surveyHeight
        }

        this.bufferDistance = bufferDistanceInit
        this.clearDistance = bufferDistance * 2.1
        this.verticalStackDistance = 10.0

        // Planning always starts at the safe height.
        atSafeHeight = true


        this.boundaries = boundariesInit

        // These are parallel lists: each point carries its waypoint index, or -1 if it is a
        // boundary crossing.
        val pointsToVisit = mutableListOf<MMELocation>()
        val flightPlanIndexes = mutableListOf<Int>()


        for(i in 0 until waypoints.size - 1){
            val startLoc = waypoints[i]
            val endLoc = waypoints[i+1]
            pointsToVisit.add(startLoc)
            flightPlanIndexes.add(i)

            val polygons = mutableListOf<MMEPolygon>()
            for(boundary in boundaries){
                polygons.add(MMEPolygon(boundary.toMutableList()))
            }
            val path = mutableListOf(startLoc, endLoc)
            val testIntersections = MMEIntersectionHandler.intersections(polygons, path)
            val localIntersections = if(testIntersections != null){
                testIntersections
            }
            else
                mutableListOf<MMELocation>()


            //Cutting off the parts of the paths that are outside the boundary
            if(i == 0 && localIntersections.size > 0){
                // The leg's start point has already been added, so only its crossings are dropped;
                // the first and last legs never contribute crossing points.
                continue
            }

            if(i == waypoints.size - 2 && localIntersections.size > 0){
                continue
            }



            // Without applyToSurveyArea no crossings are added, and pointsToVisit holds just the
            // waypoints.
            for(loc in localIntersections){
                if(applyToSurveyArea){
                    pointsToVisit.add(loc)
                    flightPlanIndexes.add(-1)
                }
            }
        }
        // The loop only adds the start of each leg, so the last waypoint needs adding here.
        pointsToVisit.add(waypoints[waypoints.size - 1])
        flightPlanIndexes.add(waypoints.size - 1)


        // Counts the -2 crossings since the last waypoint, so the final return can step back to
        // that waypoint.
        var originalGridNumber = 0

        //Height the drone is expected at while crossing grid boundaries since the last reset
        var gridAtSafeHeight = atSafeHeight


        Log.d("TESTING", "\nUpAndOvers\nUpAndOvers\nUpAndOvers")

        // findReturn reports where it stopped, and every i below that is skipped; i starts at -1
        // so that pointsToVisit[i+1] covers the first point.
        var indexToSkipTo = -1
        extension@ for(i in -1 until pointsToVisit.size - 1){
            if(i < indexToSkipTo)
                continue

            val startPoint = pointsToVisit[i+1]
            var flightPlanIndex = flightPlanIndexes[i+1]


            //Handles the start of the flight (i.e. the takeoff)
            if(flightPlanIndex == 1){

                //Finds out if the launch point is within the first boundary: if so, it needs a return like any other point. Otherwise it's just makeLocation
                if(MMEPolygon(boundaries[0].toMutableList()).containsLocation(startPoint)){
                    // From the launch point, descends on the first leg long enough and resumes the
                    // walk there.
                    indexToSkipTo = findReturn(i+1, pointsToVisit, flightPlanIndexes)

                    continue@extension
                }
                else{
                    tempUpAndOvers.add(makeLocation(startPoint, atSafeHeight))
                    targetInputIndexes.add(flightPlanIndex + 1)

                    continue@extension
                }
            }



            // Tested after the takeoff branch. With 5 waypoints, index 3 climbs back first, then
            // adds the landing point at safe height with target -1.
            if(flightPlanIndex == waypoints.size - 2){
                findAscension(i+1, pointsToVisit, flightPlanIndexes)

                val landingPoint = pointsToVisit[i+1]
                tempUpAndOvers.add(makeLocation(landingPoint, atSafeHeight))
                targetInputIndexes.add(-1)

                continue@extension
            }



            // A waypoint is kept at the current altitude, and the next waypoint becomes its
            // target.
            if(flightPlanIndex >= 0){
                tempUpAndOvers.add(makeLocation(startPoint, atSafeHeight))
                targetInputIndexes.add(flightPlanIndex+1)

                originalGridNumber = 0
                gridAtSafeHeight = atSafeHeight

                continue@extension
            }
            else if(flightPlanIndex == -2){

                // Every -2 crossing flips the altitude expected over the grid, and the walk looks
                // two entries ahead.
                originalGridNumber++
                gridAtSafeHeight = !gridAtSafeHeight


                //If the boundary can be ignored (e.g. concurrent point from a survey boundary), skip to the next point in the path
                indexToSkipTo = i+2
                val nextFlightPlanIndex = flightPlanIndexes[indexToSkipTo]
                // Two -2 entries in a row: resume at the next one and treat it the same way.
                if(nextFlightPlanIndex == -2){
                    indexToSkipTo = i+1

                    continue@extension
                }


                //Runs the way to the next flight plan index, up and over its appropriate boundary, depending on the height reached over the crossed grids
                if(applyToSurveyArea){
                    // The crossing leads straight to the last point.
                    if(indexToSkipTo == flightPlanIndexes.size - 1){
                        if(atSafeHeight){
                            indexToSkipTo = i+1

                            continue@extension
                        }
                        else{
                            //Removes the "landing" point from tempUpAndOvers
                            tempUpAndOvers.removeAt(tempUpAndOvers.size - 1)

                            //Makes the final return path
                            findAscension(i-originalGridNumber+1, pointsToVisit, flightPlanIndexes)

                            // Steps back over the counted crossings to the last waypoint; for
                            // example i = 12 with 3 crossings gives index 10.
                            val landingPoint = pointsToVisit[i-originalGridNumber+1]
                            tempUpAndOvers.add(makeLocation(landingPoint, atSafeHeight))
                            targetInputIndexes.add(-1)

                            continue@extension
                        }
                    }
                    else if(gridAtSafeHeight){
                        findAscension(indexToSkipTo, pointsToVisit, flightPlanIndexes)
                    }
                    else{
                        indexToSkipTo = findReturn(indexToSkipTo, pointsToVisit, flightPlanIndexes)
                    }
                }
                else{
                    // Without applyToSurveyArea, a crossing before the last point rebuilds the
                    // landing in both lists; otherwise it descends.
                    if(indexToSkipTo == flightPlanIndexes.size - 1){
                        //Removes the "landing" point from tempUpAndOvers and from targetInputIndexes
                        tempUpAndOvers.removeAt(tempUpAndOvers.size - 1)
                        targetInputIndexes.removeAt(targetInputIndexes.size - 1)

                        //Makes the final return path
                        findAscension(i-originalGridNumber+1, pointsToVisit, flightPlanIndexes)

                        val landingPoint = pointsToVisit[i-originalGridNumber+1]
                        tempUpAndOvers.add(makeLocation(landingPoint, atSafeHeight))
                        targetInputIndexes.add(-1)

                        continue@extension
                    }
                    else{
                        indexToSkipTo = findReturn(indexToSkipTo, pointsToVisit, flightPlanIndexes)
                    }
                }
            }
            else{
                // A -1 crossing means descend if currently at safe height, otherwise climb back;
                // the grid counters then restart from the new altitude.
                if(atSafeHeight){
                    indexToSkipTo = findReturn(i+1, pointsToVisit, flightPlanIndexes)
                }
                else{
                    findAscension(i+1, pointsToVisit, flightPlanIndexes)
                }

                originalGridNumber = 0
                gridAtSafeHeight = atSafeHeight

                continue@extension
            }
        }
        // The last point gets target 0, after whatever the walk appended.
        tempUpAndOvers.add(makeLocation(pointsToVisit[pointsToVisit.size - 1], atSafeHeight))
        targetInputIndexes.add(0)

        // Trimming happens before publishing, so upAndOvers never holds the untrimmed list.
        removeSafeConcurrentSafeHeightPaths()

        this.upAndOvers = tempUpAndOvers

    }



    /**
     * Splits consecutive pairs of upAndOvers into legs; an empty route leaves the previous
     * groupings untouched.
     */
    open fun findLineGroupings(){
        if(upAndOvers.size <= 0)
            return

        safePaths = mutableListOf()
        surveyPaths = mutableListOf()
        verticalStacks = mutableListOf()


        for(i in 0 until upAndOvers.size - 1){
            val startLoc = upAndOvers[i]
            val endLoc = upAndOvers[i+1]

            // Exact comparison works because every altitude was set by makeLocation.
            if(startLoc.altitude == safeHeight && endLoc.altitude == safeHeight) {
                safePaths.add(mutableListOf(startLoc, endLoc))
            }
            else if(startLoc.altitude == surveyHeight && endLoc.altitude == surveyHeight){
                surveyPaths.add(mutableListOf(startLoc, endLoc))
            }
            else{
                verticalStacks.add(mutableListOf(startLoc, endLoc))
            }
        }
    }



    //Returns the flight plan index to continue with once the given up-and-over point has been reached
    open fun findNextFlightIndex(reachedIndex: Int): Int{
        // Index 0 and indexes at or beyond the list size fall back to the next index; for example
        // 0 gives 1, and a list of size 6 with 6 gives 7.
        return if(reachedIndex < targetInputIndexes.size && reachedIndex > 0){
            targetInputIndexes[reachedIndex]
        }
        else{
            reachedIndex + 1
        }
    }



    /**
     * Copies only the coordinate and takes safeHeight or surveyHeight from the flag passed in, not
     * from the field.
     */
    internal fun makeLocation(loc: MMELocation, atSafeHeight: Boolean): MMELocation{
        // Only logs; the returned location is the same.
        if(Math.abs(loc.coordinate.latitude) < 0.00001 && Math.abs(loc.coordinate.longitude) < 0.000001){
            Log.d("TESTING", "woah")
        }
        return if(atSafeHeight){
            MMELocation(loc.coordinate, safeHeight)
        }
        else{
            MMELocation(loc.coordinate, surveyHeight)
        }
    }

    /**
     * A descent: the safe-height point at startLoc, then a survey-height point
     * verticalStackDistance further along bearing.
     */
    internal fun makeCoupledReturn(startLoc: MMELocation, bearing: Double): MutableList<MMELocation>{
        val exitLoc = makeLocation(GeoUtilities.remoteLoc(startLoc, 0.0, bearing), true)
        val returnLoc = makeLocation(GeoUtilities.remoteLoc(startLoc, verticalStackDistance, bearing), false)
        return mutableListOf(exitLoc, returnLoc)
    }

    /**
     * A climb, the reverse of makeCoupledReturn: first the survey-height point, then startLoc at
     * safe height.
     */
    internal fun makeCoupledExit(startLoc: MMELocation, bearing: Double): MutableList<MMELocation>{
        val exitLoc = makeLocation(GeoUtilities.remoteLoc(startLoc, verticalStackDistance, bearing), false)
        val returnLoc = makeLocation(GeoUtilities.remoteLoc(startLoc, 0.0, bearing), true)
        return mutableListOf(exitLoc, returnLoc)
    }



    //Descends to the survey height on the first segment after startIndex that is long enough, returns the index reached
    internal fun findReturn(startIndex: Int, allLocations: MutableList<MMELocation>, indexLocations: MutableList<Int>): Int{
        var currentIndex = startIndex
        var nextIndex = currentIndex + 1


        // A local copy, flipped at each -1 crossing during the scan; the field changes only once a
        // descent is placed.
        var atSafeHeight = this.atSafeHeight
        for(i in currentIndex + 1 until allLocations.size){
            currentIndex = i-1
            nextIndex = i
            val nextLoc = allLocations[nextIndex]
            val currLoc = allLocations[currentIndex]


            val currentFlightIndex = indexLocations[currentIndex]
            // Waypoints passed while scanning are recorded at safe height.
            if(currentFlightIndex >= 0){
                tempUpAndOvers.add(makeLocation(currLoc, true))
                targetInputIndexes.add(currentFlightIndex + 1)
            }

            // A descent needs a leg longer than clearDistance, the scan currently at safe height,
            // and neither end of the leg a -2 crossing.
            if(currLoc.distance(nextLoc) > clearDistance && atSafeHeight && indexLocations[nextIndex] != -2 && indexLocations[currentIndex] != -2){
                val bearing = GeoUtilities.getDegreeHeading(currLoc, nextLoc)
                if(currentFlightIndex >= 0){

                    // On the final leg nothing is placed: the route stays at safe height for
                    // landing.
                    if(nextIndex == indexLocations.size - 1 && currentIndex == indexLocations.size - 2){
                        this.atSafeHeight = true
                        return currentIndex
                    }

                    // The safe point just added is replaced by the coupled pair; together with the
                    // target added above, each of the two points gets a target.
                    tempUpAndOvers.removeAt(tempUpAndOvers.size - 1)

                    tempUpAndOvers.addAll(makeCoupledReturn(currLoc, bearing))
                    targetInputIndexes.add(currentFlightIndex + 1)
                }
                else{
                    // Starts the descent bufferDistance past the crossing.
                    val bufferPoint = GeoUtilities.remoteLoc(currLoc, bufferDistance, bearing)
                    tempUpAndOvers.addAll(makeCoupledReturn(bufferPoint, bearing))

                    // Targets the first waypoint at or after the crossing; if there is none, it
                    // defaults to the next entry's index plus 1.
                    var previousVisitedIndex = indexLocations[nextIndex] + 1
                    for(j in currentIndex until indexLocations.size){
                        val viewAndSeeIndex = indexLocations[j]
                        if(viewAndSeeIndex >= 0){
                            previousVisitedIndex = viewAndSeeIndex
                            break
                        }
                    }
                    // When both lists were the same length before the addAll, size-2 is the end of
                    // targetInputIndexes, so both targets are appended.
                    targetInputIndexes.add(tempUpAndOvers.size - 2,previousVisitedIndex)
                    targetInputIndexes.add(tempUpAndOvers.size - 2,previousVisitedIndex)
                }
                this.atSafeHeight = false
                break
            }
            else{
                if(indexLocations[nextIndex] == -1){
                    atSafeHeight = !atSafeHeight
                }
            }
        }
        // If no leg qualifies, this returns size-2 and the flag keeps its value.
        return currentIndex
    }


    //Climbs back to the safe height, walking backwards from currentIndex to the first segment that is long enough
    internal fun findAscension(currentIndex: Int, allLocations: MutableList<MMELocation>, indexLocations: MutableList<Int>){
        val safePathInsertion = mutableListOf<MMELocation>()

        // Walks backwards over the legs ending before currentIndex, starting with the leg from
        // currentIndex-2 to currentIndex-1.
        for(i in (0 until currentIndex - 1).reversed()){
            val currentLoc = allLocations[i]
            val nextLoc = allLocations[i+1]
            val nextEntryIndex = indexLocations[i+1]

            // Each short leg moves the last planned point into the insert list, raised to safe
            // height, so it is flown again after the climb.
            if(nextLoc.distance(currentLoc) <= clearDistance){
                safePathInsertion.add(0, makeLocation(tempUpAndOvers[tempUpAndOvers.size - 1], true))
                tempUpAndOvers.removeAt(tempUpAndOvers.size - 1)
            }
            else{
                // The bearing points backwards, so the climb points lie before nextLoc along the
                // route.
                val bearing = GeoUtilities.getDegreeHeading(nextLoc, currentLoc)
                if(nextEntryIndex >= 0){
                    val returnLoc = GeoUtilities.remoteLoc(nextLoc, verticalStackDistance, bearing)
                    tempUpAndOvers.add(makeLocation(returnLoc, false))
                    // Because one point was added, size-2 puts this target just before the last
                    // existing target.
                    targetInputIndexes.add(tempUpAndOvers.size - 2,nextEntryIndex)
                }
                else{
                    // Backs off bufferDistance from the crossing, then climbs from the
                    // survey-height point back to the buffer point.
                    val bufferPoint = GeoUtilities.remoteLoc(nextLoc, bufferDistance, bearing)
                    val exitPath = makeCoupledExit(bufferPoint, bearing)
                    tempUpAndOvers.addAll(exitPath)


                    var previousVisitedIndex = indexLocations[i] + 1
                    for(j in i+1 until indexLocations.size){
                        val viewAndSeeIndex = indexLocations[j]
                        if(viewAndSeeIndex >= 0){
                            previousVisitedIndex = viewAndSeeIndex
                            break
                        }
                    }
                    targetInputIndexes.add(tempUpAndOvers.size - 2,previousVisitedIndex)
                    targetInputIndexes.add(tempUpAndOvers.size - 2,previousVisitedIndex)
                }
                break
            }
        }
        // The points raised to safe height go after the climb.
        tempUpAndOvers.addAll(safePathInsertion)
        atSafeHeight = true
    }

    //Removes the points at an unchanged altitude right after the start and right before the end
    internal fun removeSafeConcurrentSafeHeightPaths(){
        // Finds the first change in altitude; the level points strictly between index 0 and that
        // change are removed. For example S,S,S,S,U becomes S,S,U.
        for(i in 0 until tempUpAndOvers.size - 1){

            val loc1 = tempUpAndOvers[i]
            val loc2 = tempUpAndOvers[i+1]
            if(loc1.altitude == loc2.altitude){
                continue
            }
            if(i > 1){
                tempUpAndOvers.subList(1,i).clear()
                // The same index range is removed from the targets.
                targetInputIndexes.subList(1,i).clear()
            }
            break
        }
        // Scans backwards for the last change in altitude; the level points after it are dropped,
        // keeping the final point. For example, size 7 with U then six S removes indices 2 to 5.
        for(j in (1 until tempUpAndOvers.size - 1).reversed()){
            val loc1 = tempUpAndOvers[j]
            val loc2 = tempUpAndOvers[j - 1]
            if(loc1.altitude == loc2.altitude){
                continue
            }
            if(j < tempUpAndOvers.size - 2){
                val removeCount = tempUpAndOvers.size - 2 - j
                // Removes removeCount targets ending just before the last one.
                val targetIndexesRemoveStart = targetInputIndexes.size - 1 - removeCount
                val targetIndexesRemoveEnd = targetIndexesRemoveStart + removeCount

                tempUpAndOvers.subList(j+1, j+1+removeCount).clear()
                targetInputIndexes.subList(targetIndexesRemoveStart, targetIndexesRemoveEnd).clear()
            }
            break
        }
    }
}
