/*
 * Turns a waypoint route into a spot-check flight and sorts its legs by height. findSpotsChecks
 * swaps each interior waypoint for three points: one checkDistance meters back toward the previous
 * waypoint, the waypoint itself, and one forward toward the next. It also fills index lists that
 * map spotChecks positions back to the input. findLineGroupings then reads spotChecks and files
 * each consecutive pair under safePaths, surveyPaths or verticalStacks by comparing altitudes with
 * safeHeight and surveyHeight.
 */
package com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

open class SpotCheckAlgorithm : UpAndOverAlgorithm() {
    open var spotChecks = mutableListOf<MMELocation>()
    /**
     * Positions in spotChecks that hold the input waypoints themselves; for 4 waypoints this is
     * [0, 2, 5, 7].
     */
    open var flightWaypointIndexes = mutableListOf<Int>()
    /**
     * One entry per spotChecks point, giving the input waypoint index it sits on or follows; for 4
     * waypoints, [0, 0, 1, 1, 1, 2, 2, 3].
     */
    var inputOriginIndexes = mutableListOf<Int>()
    var inputSurveyCornerTargets = mutableListOf<Int>()
    internal open var checkDistance = 0.0

    internal open var inputWaypoints: List<MMELocation> = mutableListOf()

    /**
     * Returns the position in flightWaypointIndexes, not the value, of the first value above
     * indexInit; with [0, 2, 5, 7] and indexInit 3 it returns 2. If no value is larger it returns
     * indexInit + 1.
     */
    override fun findNextFlightIndex(indexInit: Int): Int {
        for (i in 0 until flightWaypointIndexes.size) {
            if (flightWaypointIndexes.get(i) > indexInit) {
                Log.d("TESTING", "SpotCheck: from given index: ${indexInit}, found next flat index to be: ${i}")
                return i
            }
        }
        Log.d("TESTING", "spotCheck: unable to find next flat index.")
        return indexInit + 1
    }

    override fun findLineGroupings() {
        if (spotChecks.size > 0) {
            safePaths = mutableListOf()
            surveyPaths = mutableListOf()
            verticalStacks = mutableListOf()

            for (i in 0 until (spotChecks.size - 1)) {
                val first = spotChecks[i]
                val second = spotChecks[i + 1]

                var targetA: MutableList<MutableList<MMELocation>>

                // Altitudes are compared with exact Double equality, and the safe test runs first,
                // so a level pair goes to safePaths when safeHeight equals surveyHeight.
                if ((first.altitude == safeHeight) && (second.altitude == safeHeight)) // safe
                {
                    targetA = safePaths
                } else if ((first.altitude == surveyHeight) && (second.altitude == surveyHeight)) // survey
                {
                    targetA = surveyPaths
                } else {
                    targetA = verticalStacks  // change of height between the two points

                }
                targetA.add(mutableListOf(first, second))
            }
        }
    }

    public open fun findSpotsChecks(waypoints: List<MMELocation>, safeHeightInit: Double, surveyHeightInit: Double) {
        this.inputOriginIndexes = mutableListOf()
        this.checkDistance = 10.0
        this.safeHeight = safeHeightInit
        this.surveyHeight = surveyHeightInit

        inputWaypoints = waypoints

        var newList = mutableListOf<MMELocation>()
        var indexInc : Int = 0
        // waypoints must be non-empty, since get(0) throws otherwise.
        newList.add(makeLocation(waypoints.get(0), true))
        this.flightWaypointIndexes.clear()
        this.flightWaypointIndexes.add(0)
        this.inputOriginIndexes.add(0)
        // Each interior waypoint adds three points, so interior waypoint k (counting from 0) lands
        // at spotChecks position 3k + 2, which indexInc + 2 records.
        for (i in 1..(waypoints.size - 2)) {
            val prevPt = waypoints.get(i - 1)
            val thisPt = waypoints.get(i)
            val nextPt = waypoints.get(i + 1)

            val backwardsBearing = GeoUtilities.getDegreeHeading(thisPt, prevPt)
            val forwardBearing = GeoUtilities.getDegreeHeading(thisPt, nextPt)

            newList.addAll(makeTouchDown(thisPt, backwardsBearing, forwardBearing))

            this.inputOriginIndexes.add(this.inputOriginIndexes.last())
            this.inputOriginIndexes.add(this.inputOriginIndexes.last() + 1)
            this.inputOriginIndexes.add(this.inputOriginIndexes.last())

            this.flightWaypointIndexes.add(indexInc + 2)
            indexInc += 3
        }
        newList.add(makeLocation(waypoints.get(waypoints.size - 1), true))
        this.inputOriginIndexes.add(waypoints.size - 1)
        this.spotChecks = newList
        // indexInc is now 3·(n − 2), so indexInc + 1 is the last point's position; for 4
        // waypoints, 7.
        this.flightWaypointIndexes.add(indexInc + 1)
    }

    /**
     * The offset points come from remoteLoc, so they carry altitude 0.0 before going to
     * makeLocation.
     */
    internal open fun makeTouchDown(loc: MMELocation, backwardsBearing: Double, forwardBearing: Double): MutableList<MMELocation> {
        val backwards = GeoUtilities.remoteLoc(loc, this.checkDistance, backwardsBearing)
        val forwards = GeoUtilities.remoteLoc(loc, this.checkDistance, forwardBearing)

        var locs = mutableListOf<MMELocation>()
        locs.add(makeLocation(backwards, true))
        locs.add(makeLocation(loc, false))
        locs.add(makeLocation(forwards, true))

        return locs
    }
}
