/*
 * Turns an ordered flight layout of MMELocation points into stop-to-image locations, the points
 * where the drone stops to take an image. It handles four kinds of layout: one walked edge by
 * edge, one of three-dimensional legs with yaw angles, one of parallel survey passes (with a
 * direction swap for grid missions), and one that alternates between a safe altitude and a survey
 * altitude. Each public find method resets the shared result fields and walks the layout from
 * startIndex to endIndex. For each leg it either lays stops at a fixed image spacing between the
 * leg's two ends or records a single placeholder for the location. The per-leg groups collect in
 * stiSegments and are then flattened, in order, into stis and stiLocs. On survey passes, stops are
 * phased so that one falls where the pass crosses a center line through the boundary's centroid,
 * which lines up stops on neighbouring passes; the does test decides where every walk ends.
 */
package com.pridevan.dronekitlibrary.stoptoimage

import android.util.Log

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELineHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType

/**
 * Each find call overwrites the shared result fields below, so one instance holds the results of
 * one layout at a time.
 */
open class StopToImageLayout {

    /**
     * Flat, ordered list of every stop and placeholder from the last find call; each find method
     * clears and refills it, and all but the vertical one then replace it with the list that add
     * returns.
     */
    open var stis = mutableListOf<StopToImageLocation>()
    /**
     * One entry per leg or placeholder, in layout order; a leg's entry holds all its stops and a
     * placeholder's entry holds one, so flattening these in order gives stis.
     */
    open var stiSegments = mutableListOf<List<StopToImageLocation>>()
    /**
     * Locations of stis, in the same order and of the same length, rebuilt by makeLocations at the
     * end of each find call.
     */
    open var stiLocs = listOf<MMELocation>()
    /**
     * The layout passed to the most recent find call.
     */
    open var inputLayoutLocs = listOf<MMELocation>()
    /**
     * Parallel to stis: entry k is the layout index that the k-th stop or placeholder came from,
     * so all stops on one leg share that leg's start index. Legs that get no stops add nothing,
     * which keeps both lists the same length; findSamplingSTILocations neither resets nor fills
     * it.
     */
    var inputOriginIndexes = mutableListOf<Int>()
    var inputSurveyCornerTargets = mutableListOf<Int>()

    /**
     * Leading flight index stamped on every stop by the single-pass findSTILocations; the walks
     * keep it at i + 1 while handling leg i, which ties each stop to the layout location that ends
     * its leg.
     */
    internal open var currentLeadIndex = 0

    /**
     * Sets each stop's location altitude to the given value and returns the stops in a new list in
     * the same order. The altitude is written into the existing location objects, so anything else
     * holding those objects sees the change.
     */
    internal open fun add(altitude: Double, stis: List<StopToImageLocation>): MutableList<StopToImageLocation> {
        return stis.fold(mutableListOf()) { list, loc ->
            loc.location.altitude = altitude
            list.add(loc)
            list
        }
    }

    /**
     * Like the other add, but a location whose altitude equals safeHeight exactly keeps it, and
     * all others get surveyAltitude. Example: with safe 60 and survey 40, stops at 60, 55 and 40
     * end at 60, 40 and 40.
     */
    internal open fun add(surveyAltitude: Double, stis: List<StopToImageLocation>, safeHeight: Double): MutableList<StopToImageLocation> {
        return stis.fold(mutableListOf()) { list, loc ->
            if (loc.location.altitude != safeHeight) {
                loc.location.altitude = surveyAltitude
            }
            list.add(loc)
            list
        }
    }

    /**
     * Tells whether loc lies between the two ends of line by comparing the headings from loc to
     * each end: between the ends they point roughly opposite ways, and beyond one end they point
     * the same way. Only line[0] and line[1] are read.
     */
    internal open fun does(line: List<MMELocation>, loc: MMELocation, lineEndPointsIncluded: Boolean): Boolean {

        // With lineEndPointsIncluded false, a point matching either end counts as outside, so a
        // walk halts before it reaches an end.
        if (!lineEndPointsIncluded && ((loc.isSameAs(line[0])) || (loc.isSameAs(line[1])))) {
            return false
        }
        val headingGap = Math.abs(
                GeoUtilities.getDegreeHeading(loc, line[0]) -
                        GeoUtilities.getDegreeHeading(loc, line[1])
            )
        // A gap within 5 degrees of 0 or 360 means both ends lie in the same direction. Example:
        // 10 m past the end, on the pass's own line, both headings are equal, the gap is 0 and the
        // result is false; at the midpoint the gap is 180 and the result is true. Headings of 359
        // and 1 give a gap of 358, which the upper bound catches.
        if (headingGap < 5.0 || headingGap > 355.0) {
            return false
        }
        return true
    }

    /**
     * Lays stops along consecutive layout edges from startIndex up to endIndex, skipping one edge
     * in every boundaryPointsCount, with the skip cycle's phase set by surveyCornerStartIndex.
     * Locations outside that range become placeholders. Edge i reads layout[i + 1], so endIndex
     * must stay below layout.size.
     */
    open fun findLinearSTILocations(layout: List<MMELocation>,
                               missionInit: MMEMission,
                               droneInit: MMEDrone,
                               startIndex: Int,
                               endIndex: Int,
                               boundaryPointsCount: Int,
                               surveyCornerStartIndex: Int): List<StopToImageLocation> {

        inputOriginIndexes = mutableListOf()
        inputLayoutLocs = layout
        // Spacing between stops along an edge, taken from the survey altitude, the along-track
        // overlap and the camera.
        val distancePerImage = SurveyParameters.getDistancePerImage(missionInit.surveyAltitude,
            missionInit.alongTrackOverlap,

            droneInit.camera
        )

        stiSegments.clear()
        // Placeholders before startIndex all lead to startIndex; the increment after the loop
        // makes the first edge's stops lead to startIndex + 1.
        currentLeadIndex = startIndex

        (0 until startIndex).forEach {
            stiSegments.add(mutableListOf(StopToImageLocation(layout[it], 0.0, false, currentLeadIndex, false)))
            inputOriginIndexes.add(it)
        }
        currentLeadIndex++

        Log.d("TESTING", "STI: starting index: $startIndex, and endIndex: $endIndex, for total locs input: ${layout.size}")

        var passCounter = 0
        // passCounter sets where in the skip cycle the walk starts: surveyCornerStartIndex modulo
        // boundaryPointsCount, minus one, floored at zero. Example: a count of 4 and a corner
        // index of 6 give 6 % 4 = 2 and so 1; the edges from startIndex then get stops at counters
        // 1 and 2, the third edge is skipped, and the cycle restarts. A zero boundaryPointsCount
        // with a positive corner index throws ArithmeticException.
        if(surveyCornerStartIndex > 0) {
            passCounter = (surveyCornerStartIndex % boundaryPointsCount)
            passCounter--
            if(passCounter == -1) passCounter = 0
            Log.d("TESTING", "Modulo: with surveyCornerStartIndex = $surveyCornerStartIndex the resulting pass counter = $passCounter")
        }

        layout.forEachIndexed { i, loc ->

            if(i >= startIndex) {

                Log.d("TESTING", "STI: index i = $i")

                // Locations at or after endIndex become single placeholders led by their own
                // index.
                if (i >= endIndex) {
                    stiSegments.add(mutableListOf(StopToImageLocation(loc, 0.0, false, i, false)))
                    inputOriginIndexes.add(i)
                }
                else {
                   // every boundaryPointsCount-th edge gets no STIs and the pass count restarts
                   if (passCounter != boundaryPointsCount-1) {
                        // Edge i runs from loc to the next layout location.
                        val heading = GeoUtilities.getDegreeHeading(loc, layout[i + 1])

                        val pass = listOf(loc, layout[i + 1])
                        val stis = findSTILocations(
                            pass,
                            loc,
                            heading,
                            distancePerImage
                        )
                        stiSegments.add(stis)
                        // One origin entry per stop, all pointing at the edge's start index i.
                        stis.forEach { inputOriginIndexes.add(i) }
                        currentLeadIndex++
                        passCounter++
                   } else {currentLeadIndex++; passCounter = 0}
                }
            }
        }

        // Rebuilds the flat list from the segments in layout order, then forces every entry,
        // placeholders included, to the survey altitude.
        stis.clear()
        stiSegments.forEach { seg ->
            seg.forEach { stis.add(it) }
        }

        stis = add(missionInit.surveyAltitude, stis)
        stiLocs = makeLocations(stis)

        var indexing = 0

        // Logging only; this loop changes no state.
        stis.forEach {
            if (it.isActive)
                Log.d("TESTING", "INDEXING: ${indexing} active Sti w/ leading: ${it.leadingFlightIndex}")
            else Log.d("TESTING", "INDEXING: ${indexing} dull Sti w/ leading: ${it.leadingFlightIndex}")
            indexing++


        }
        return stis
    }

    /**
     * Stops along the legs of one plane of a vertical layout. Each leg from startIndex up to
     * endIndex gets a lead stop at its start and one more every image spacing short of its end,
     * all facing the yaw of the leg's start location; the other locations become single inactive
     * placeholders, numbered as in findLinearSTILocations. A leg that changes altitude is spaced by
     * the image height, a level one by the image width, both at the surface distance.
     */
    open fun findVerticalSTILocations(layout: List<MMELocation>,
                                      yawAngles: List<Double>,
                                      missionInit: MMEMission,
                                      droneInit: MMEDrone,
                                      startIndex: Int,
                                      endIndex: Int): List<StopToImageLocation> {

        inputOriginIndexes = mutableListOf()
        inputLayoutLocs = layout
        val heightSpacing = SurveyParameters.getDistancePerImage(missionInit.surfaceDistance, missionInit.alongTrackOverlap, droneInit.camera)
        val widthSpacing = SurveyParameters.getPassToPassDistance(missionInit.surfaceDistance, missionInit.alongTrackOverlap, droneInit.camera)

        stiSegments.clear()
        layout.forEachIndexed { i, loc ->
            val yaw = yawAngles.getOrElse(i) { 0.0 }
            if (i < startIndex || i >= endIndex) {
                // Altitudes are left as given here, because this walk has no add pass afterwards.
                stiSegments.add(mutableListOf(StopToImageLocation(loc, yaw, false, if (i < startIndex) startIndex else i, false)))
                inputOriginIndexes.add(i)
            } else {
                val next = layout[i + 1]
                val direction = loc.getAzimuthAndElevation(next)
                val rise = next.altitude - loc.altitude
                // Leg length in three dimensions, combining horizontal distance and altitude
                // change by Pythagoras. Example: 30 m across and 40 m up give 50 m.
                val length = Math.sqrt(loc.distance(next) * loc.distance(next) + rise * rise)
                // The test is exact, so any altitude change, however small, selects heightSpacing.
                val spacing = if (rise != 0.0) heightSpacing else widthSpacing
                val segment = mutableListOf<StopToImageLocation>()
                var travelled = 0.0
                // A spacing of zero or less would never advance, so the leg then keeps only its
                // lead stop.
                do {
                    // Stops advance by spacing while strictly short of the length, so the leg's
                    // far end gets none. Example: a length of 25 and a spacing of 10 give stops at
                    // 0, 10 and 20; a length of 20 gives 0 and 10.
                    val stop = loc.remoteLoc3D(travelled, direction.azimuth, direction.elevation)
                    // Only the first stop is a lead; every stop is led by i + 1, the layout
                    // location that ends this leg.
                    segment.add(StopToImageLocation(stop, yaw, segment.isEmpty(), i + 1, true))
                    inputOriginIndexes.add(i)
                    travelled += spacing
                } while (spacing > 0.0 && travelled < length)
                stiSegments.add(segment)
            }
        }

        stis.clear()
        stiSegments.forEach { seg ->
            seg.forEach { stis.add(it) }
        }
        stiLocs = makeLocations(stis)
        return stis
    }

    /**
     * Starts from a crossing that lies beyond the pass on its extended line and steps by
     * distancePerImage toward pass[0] until a step first lands between the pass's ends.
     * findPassStartLoc then slides that point back toward pass[0], keeping it on the crossing's
     * spacing grid. The loop has no step limit and ends only once a step lands inside, so the
     * heading toward pass[0] must run through the pass.
     */
    internal open fun findOutsidePassStart(intersection: MMELocation,
                             distancePerImage: Double,
                             pass: List<MMELocation>): MMELocation {

        var location = intersection

        val passHeadingtoPolyCenter = GeoUtilities.getDegreeHeading(
            intersection,
            pass[0]
        )

        var firstIntersectionOutside = false
        while (!firstIntersectionOutside) {

            location = GeoUtilities.remoteLoc(
                location,
                distancePerImage,
                passHeadingtoPolyCenter
            )

            if (does(
                    pass,
                    location,
                    false
                )
            ) {
                firstIntersectionOutside = true
            }
        }
        return findPassStartLoc(
            location,
            distancePerImage,
            pass
        )
    }

    /**
     * Steps from intersection toward pass[0] while each step stays between the ends, and returns
     * the last point still inside, or intersection itself when the first step already leaves.
     * Example: a pass A to B 100 m long, a crossing 45 m from A and a spacing of 20 give steps at
     * 25 m and 5 m; the next would land 15 m before A, so 5 m is returned, and stops laid from
     * there fall at 5, 25, 45, 65 and 85 m, one exactly on the crossing.
     */
    internal open fun findPassStartLoc(intersection: MMELocation,
                         distancePerImage: Double,
                         pass: List<MMELocation>): MMELocation {

        var location = intersection

        var intersectionOutside = true

        val passHeadingtoPolyCenter = GeoUtilities.getDegreeHeading(
            intersection,
            pass[0]
        )

        while (intersectionOutside) {
            val locationNew = GeoUtilities.remoteLoc(
                location,
                distancePerImage,
                passHeadingtoPolyCenter
            )
            if (does(
                    pass,
                    locationNew,
                    false
                )
            ) {
                // Only a step that stays inside is kept, so the result never leaves the pass
                // unless the starting point did.
                location = locationNew
            } else {
                intersectionOutside = false
            }
        }
        return location
    }
    /**
     * Lays stops on survey passes. Each edge from startIndex up to endIndex that runs along the
     * survey direction, either way, gets stops spaced by distancePerImage, phased so that one
     * falls where the pass crosses a center line through the boundary's centroid, perpendicular to
     * the passes. Edges off that direction get nothing. An empty list is returned when the
     * centroid or a center line cannot be found; that return comes before stis is rebuilt, so stis
     * and stiLocs still hold the previous run's results.
     */
    open fun findSTILocations(
        layout: List<MMELocation>,
        missionInit: MMEMission,
        droneInit: MMEDrone,
        startIndex: Int,
        endIndex: Int
    ): List<StopToImageLocation> {

        inputOriginIndexes = mutableListOf()
        inputLayoutLocs = layout

        val polyCenter = MMEPolygon(missionInit.boundaryLocations).centerMass() ?: return listOf()
        val distancePerImage =
            SurveyParameters.getDistancePerImage(
                missionInit.surveyAltitude,
                missionInit.alongTrackOverlap,
                droneInit.camera
            )
        // Direction A is the pass direction, taken from the mission rotation in degrees; B is a
        // quarter turn from it and gives the center line that crosses the passes.
        var surveyDirectionA =
            GeoUtilities.fixDegree(GeoUtilities.degreeFrom(missionInit.rotationRadians))
        var surveyDirectionB =
            GeoUtilities.fixDegree(GeoUtilities.degreeFrom(missionInit.rotationRadians + MathUtilities.pi() / 2))
        var intersectingLine =
            GeoUtilities.findCenterLine(missionInit.boundaryLocations, surveyDirectionB, polyCenter) ?: return listOf()

        stiSegments.clear()
        // As in findLinearSTILocations, placeholders before startIndex lead to startIndex, and
        // stops on edge i lead to i + 1.
        currentLeadIndex = startIndex

        (0 until startIndex).forEach {
            stiSegments.add(mutableListOf(StopToImageLocation(layout[it], 0.0, false, currentLeadIndex, false)))
            inputOriginIndexes.add(it)
        }
        currentLeadIndex++


        Log.d("TESTING", "STI: starting index: $startIndex, and endIndex: $endIndex, for total locs input: ${layout.size}")

        // Counts consecutive edges off direction A; an edge along A resets it to zero.
        var totalGridLines = 0

        layout.forEachIndexed { index, loc ->

            if(index >= startIndex) {

                Log.d("TESTING", "STI: index i = $index")

                if (index >= endIndex) {
                    stiSegments.add(mutableListOf(StopToImageLocation(loc, 0.0, false, index, false)))
                    inputOriginIndexes.add(index)
                } else {

                    val nextLocation = layout[index + 1]
                    val headingAB = GeoUtilities.getDegreeHeading(loc, nextLocation)
                    val alongSurveyDirection: Boolean
                    // Along means within 5 degrees of A or its reverse; the >355 tests cover the
                    // wrap at 0/360. Example: a heading of 358 against A at 2 gives a difference
                    // of 356, which counts as along.
                    if ((Math.abs(headingAB - surveyDirectionA) < 5) || (Math.abs(headingAB - GeoUtilities.fixDegree(
                            surveyDirectionA + 180
                        )) < 5) || (Math.abs(headingAB - surveyDirectionA) > 355) || (Math.abs(headingAB - GeoUtilities.fixDegree(surveyDirectionA + 180)) > 355)
                    ) {
                        alongSurveyDirection = true
                        totalGridLines = 0
                    } else {

                        // Example for a grid layout: the last pass along A is followed by a
                        // connecting leg (count 1) and then the first crossing pass (count 2).
                        // That pass swaps A and B and rebuilds the center line along the old A, so
                        // passes along the old B then get stops. Only a count of exactly 2 swaps;
                        // later connecting legs raise it to 3 and are ignored until a pass along
                        // the new A resets it.
                        totalGridLines++
                        if ((missionInit.missionType == MMEMissionType.GRID) && (totalGridLines == 2)) {
                            // second consecutive pass off the survey direction in a grid: the two directions swap

                            intersectingLine = GeoUtilities.findCenterLine(
                                missionInit.boundaryLocations,
                                surveyDirectionA,
                                polyCenter
                            )
                                ?: return listOf()

                            alongSurveyDirection = (Math.abs(headingAB - surveyDirectionB) < 5) || (Math.abs(
                                    headingAB - GeoUtilities.fixDegree(
                                        surveyDirectionB + 180
                                    )
                                ) < 5) || (Math.abs(headingAB - surveyDirectionB) > 355) || (Math.abs(
                                    headingAB - GeoUtilities.fixDegree(surveyDirectionB + 180)
                                ) > 355)
                            val previousDirectionB = surveyDirectionB
                            surveyDirectionB = surveyDirectionA
                            surveyDirectionA = previousDirectionB
                        } else {
                            alongSurveyDirection = false
                        }
                    }

                    if (alongSurveyDirection) {
                        // Only passes along the survey direction get STIs, laid out against the intersecting line

                        if (loc.distance(nextLocation) > 1.5 * distancePerImage) {

                            // A pass longer than one and a half spacings has its stops phased from
                            // its own crossing with the center line if it has one; otherwise the
                            // crossing is found on the pass extended toward the centroid.
                            val passIntersectorIntersection =
                                MMEIntersectionHandler.intersection(
                                    listOf(
                                        loc,
                                        nextLocation
                                    ), intersectingLine
                                )
                            val stis: List<StopToImageLocation>

                            // pass crosses the intersecting line
                            if (passIntersectorIntersection != null) {
                                stis =
                                    findSTIsForContainedIntersection(
                                        passIntersectorIntersection,
                                        loc,
                                        nextLocation,
                                        headingAB,
                                        distancePerImage
                                    )
                                // otherwise the crossing is found on the extended pass
                            } else {
                                stis =
                                    findSTIsForExternalIntersection(
                                        intersectingLine,
                                        loc,
                                        nextLocation,
                                        headingAB,
                                        distancePerImage,
                                        polyCenter
                                    )
                            }
                            stiSegments.add(stis)
                            //To be consistent with Location index rules only the 'origin' location should have an index - minimum of 1 per flight line
                            //althought there may be multiple Stis slotted between this location and next
                            stis.forEach { inputOriginIndexes.add(index) }
                        } else {

                            // A short pass gets stops only when it is the first walked edge. The
                            // pass is extended backward by two spacings so that a crossing can be
                            // found, stops are laid on the extended pass, and only those falling
                            // between loc and nextLocation are kept, each as its own segment.
                            // Other short passes add no segment and no origin entry.
                            if (index == startIndex) {
                                val startLocation = GeoUtilities.remoteLoc(
                                    loc,
                                    distancePerImage * 2.0,
                                    GeoUtilities.fixDegree(headingAB + 180)
                                )
                                val startPassIntersectorIntersection =
                                    MMEIntersectionHandler.intersection(
                                        listOf(
                                            startLocation,
                                            nextLocation
                                        ), intersectingLine
                                    )
                                val stis: List<StopToImageLocation>

                                // pass crosses the intersecting line
                                if (startPassIntersectorIntersection != null) {
                                    stis =
                                        findSTIsForContainedIntersection(
                                            startPassIntersectorIntersection,
                                            startLocation,
                                            nextLocation,
                                            headingAB,
                                            distancePerImage
                                        )
                                    // otherwise the crossing is found on the extended pass
                                } else {
                                    stis =
                                        findSTIsForExternalIntersection(
                                            intersectingLine,
                                            startLocation,
                                            nextLocation,
                                            headingAB,
                                            distancePerImage,
                                            polyCenter
                                        )
                                }

                                stis.forEach { sti ->
                                    if (does(
                                            listOf(
                                                loc,
                                                nextLocation
                                            ), sti.location, false
                                        )
                                    ) {
                                        // Each kept stop becomes a lead and keeps currentLeadIndex
                                        // as its leading index.
                                        sti.isLeadLocation = true
                                        stiSegments.add(mutableListOf(sti))
                                        inputOriginIndexes.add(index)
                                    }
                                }
                            }
                        }
                    }

                    // Advances once for every edge below endIndex, whatever that edge received,
                    // which keeps currentLeadIndex at index + 1.
                    currentLeadIndex++
                }
            }

            }


        stis.clear()
        stiSegments.forEach { seg ->
            seg.forEach { stis.add(it) }
        }

        stis = add(missionInit.surveyAltitude, stis)
        stiLocs = makeLocations(stis)

        var indexing = 0

        stis.forEach {
            if (it.isActive)
                Log.d("TESTINGLIMIT", "INDEXING: ${indexing} active Sti w/ leading: ${it.leadingFlightIndex}")
            else Log.d("TESTINGLIMIT", "INDEXING: ${indexing} dull Sti w/ leading: ${it.leadingFlightIndex}")
            indexing++
        }

        Log.d("TESTINGLIMIT", "StopToImageLayout: InputOriginIndexes = ${inputOriginIndexes}")
        return stis
    }


    /**
     * Puts a lead stop at startLoc, even when startLoc lies outside pass, then adds a stop every
     * distancePerImage along headingAB while the point stays strictly between the pass's ends.
     * Example: for a 50 m pass starting at its first end with a spacing of 20, stops fall at 0, 20
     * and 40 m; the step to 60 m falls past the end and halts the walk, as would a step landing
     * exactly on an end.
     */
    internal open fun findSTILocations(
        pass: List<MMELocation>,
        startLoc: MMELocation,
        headingAB: Double,
        distancePerImage: Double
    ): List<StopToImageLocation> {
        val stis = mutableListOf<StopToImageLocation>()
        var passNotCompleted = true
        stis.add(StopToImageLocation(startLoc, headingAB, true, currentLeadIndex, true))
        var location = startLoc
        while (passNotCompleted) {
            location = GeoUtilities.remoteLoc(
                location,
                distancePerImage,
                headingAB
            )
            if (does(pass, location, false)) {
                stis.add(StopToImageLocation(location, headingAB, false, currentLeadIndex, true))
            } else {
                passNotCompleted = false
            }
        }
        return stis
    }

    /**
     * Chooses where stops start on a pass for which a center-line crossing was found. They start
     * at locA when the crossing coincides with an end, and at the grid point nearest locA, from
     * findPassStartLoc, when the crossing lies between the ends. In every other case they start at
     * locA.
     */
    internal open fun findSTIsForContainedIntersection(intersection: MMELocation,
                                                  locA: MMELocation,
                                                  locB: MMELocation,
                                                  headingAB: Double, distancePerImage: Double
    ): List<StopToImageLocation> {
        var stis: List<StopToImageLocation> = mutableListOf()

        var flightPass = mutableListOf<MMELocation>()

        if (intersection.isSameAs(locA) || intersection.isSameAs(locB)) {
            //intersection lies on the current pass end point
            flightPass = mutableListOf(locA, locB)
            stis = findSTILocations(flightPass, locA, headingAB, distancePerImage)
        } else if (does(mutableListOf(locA, locB), intersection, false)) {

            //find the boundary edge start
            val location = findPassStartLoc(intersection, distancePerImage, mutableListOf(locA, locB))
            val pass = mutableListOf(locA, locB)
            stis = findSTILocations(pass, location, headingAB, distancePerImage)
        } else {
            //No problem--- treat as expected NORMAL flow
            flightPass = mutableListOf(locA, locB)
            stis = findSTILocations(flightPass, locA, headingAB, distancePerImage)
        }

        return stis
    }

    /**
     * Handles a pass that does not reach the center line. MMELineHandler.createLine gets the end
     * farther from com first, the nearer end second, and the nearer end's distance from com as its
     * length. The resulting line is intersected with perpCenterLine, and stops are phased from
     * that crossing through findOutsidePassStart. With no crossing the result is empty; equal
     * distances take the second branch.
     */
    internal open fun findSTIsForExternalIntersection(perpCenterLine: List<MMELocation>,
                                                 locA: MMELocation,
                                                 locB: MMELocation,
                                                 headingAB: Double, distancePerImage: Double,
                                                 com: MMELocation
    ): List<StopToImageLocation> {

        var stis: List<StopToImageLocation> = mutableListOf()

        val distanceToA = locA.distance(com)
        val distanceToB = locB.distance(com)

        var extrudedLine: List<MMELocation>

        var intersectionLocation: MMELocation? = null

        if (distanceToA < distanceToB) {
            extrudedLine = MMELineHandler.createLine(
                locB,
                locA,
                distanceToA
            )

            intersectionLocation =
                MMEIntersectionHandler.intersection(
                    extrudedLine, perpCenterLine
                )
        } else {
                extrudedLine = MMELineHandler.createLine(
                    locA,
                    locB,
                    distanceToB
                )

                intersectionLocation =
                    MMEIntersectionHandler.intersection(
                        extrudedLine,
                        perpCenterLine
                    )
            }

        if (intersectionLocation != null) {
            val location = findOutsidePassStart(
                intersectionLocation,
                distancePerImage,
                mutableListOf(
                    locA,
                    locB
                )
            )
            val pass = mutableListOf(locA, locB)
            stis = findSTILocations(
                pass,
                location,
                headingAB,
                distancePerImage
            )
        }

        return stis
    }

    /**
     * Lays stops for a layout whose locations sit at missionInit.safeAltitude or
     * missionInit.surveyAltitude, compared exactly. Safe-altitude locations, a survey location
     * reached from a safe one, and the last survey location before a climb become placeholders.
     * Survey-altitude edges along the survey direction get stops as in findSTILocations, but
     * without the grid swap. A location at any other altitude gets a placeholder led by 0.
     */
    open fun findSamplingSTILocations(samplingLayout: List<MMELocation>,
                               missionInit: MMEMission,
                               droneInit: MMEDrone,
                               startIndex: Int,
                               endIndex: Int): List<StopToImageLocation> {

        inputLayoutLocs = samplingLayout

        val polyCenter = MMEPolygon(missionInit.boundaryLocations).centerMass() ?: return listOf()
        val distancePerImage = SurveyParameters.getDistancePerImage(missionInit.surveyAltitude, missionInit.alongTrackOverlap, droneInit.camera)
        val surveyDirectionA = GeoUtilities.fixDegree(GeoUtilities.degreeFrom(missionInit.rotationRadians))
        val surveyDirectionB = GeoUtilities.fixDegree(GeoUtilities.degreeFrom(missionInit.rotationRadians + MathUtilities.pi()/2))
        val intersectingLine = GeoUtilities.findCenterLine(missionInit.boundaryLocations, surveyDirectionB, polyCenter) ?: return listOf()

        stiSegments.clear()

        (0 until startIndex).forEach {
            // Unlike the other walks, placeholders before startIndex lead to their own index + 1.
            currentLeadIndex = it + 1
            stiSegments.add(mutableListOf(StopToImageLocation(samplingLayout[it], 0.0, false, currentLeadIndex, false)))
        }

        Log.d("TESTING", "STI: starting index: $startIndex, and endIndex: $endIndex, for total locs input: ${samplingLayout.size}")

        (startIndex until samplingLayout.size).forEach { i ->
            currentLeadIndex = i + 1
            Log.d("TESTING", "STI: index i = $i")
            // currentLeadIndex is set to i + 1 on each step rather than incremented, so stops on
            // edge i are led by i + 1.
            val loc = samplingLayout[i]

            if (i >= endIndex) {
                // Trailing placeholders all lead to the last layout index rather than to their
                // own.
                stiSegments.add(mutableListOf(StopToImageLocation(loc, 0.0, false, samplingLayout.size-1, false)))
            } else {

                // Both altitude tests are exact equality, so a location only slightly off either
                // value falls through to the index-0 placeholder.
                if (loc.altitude == missionInit.safeAltitude) {
                    stiSegments.add(mutableListOf(StopToImageLocation(samplingLayout[i], 0.0, false, currentLeadIndex, false)))
                    val testAltitude = stiSegments.lastOrNull()?.lastOrNull()
                    if (testAltitude != null) {
                        Log.d("TESTING", "StopToimageLayout: sti altitude in 'safe' = ${testAltitude.location.altitude}")
                    }
                    Log.d("TESTING", "StopToimageLayout: safe altitude")

                } else {
                    if (loc.altitude == missionInit.surveyAltitude) {

                        // Reading samplingLayout[i + 1] requires endIndex < samplingLayout.size.
                        val nextLocation = samplingLayout[i + 1]
                                    if (i > 0) {
                                    val lastLoc = samplingLayout[i - 1]
                                    // A survey location reached from a safe one gets a
                                    // placeholder, and it may still get stops below if its edge
                                    // runs along the survey direction.
                                    if (lastLoc.altitude == missionInit.safeAltitude) {
                                        stiSegments.add(
                                            mutableListOf(
                                                StopToImageLocation(
                                                    loc,
                                                    0.0,
                                                    false,
                                                    currentLeadIndex,
                                                    false
                                                )
                                            )
                                        )

                                    } else {
                                        // The last survey location before a climb back to the safe
                                        // altitude also gets a placeholder.
                                        if ((lastLoc.altitude == missionInit.surveyAltitude) && (nextLocation.altitude == missionInit.safeAltitude)) {
                                            stiSegments.add(
                                                mutableListOf(
                                                    StopToImageLocation(
                                                        loc,
                                                        0.0,
                                                        false,
                                                        currentLeadIndex,
                                                        false
                                                    )
                                                )
                                            )



                                        }
                                }

                            }


                        // Only passes along the survey direction get STIs
                        if ((Math.abs(GeoUtilities.getDegreeHeading(loc, nextLocation) - surveyDirectionA) < 5) || (Math.abs(GeoUtilities.getDegreeHeading(loc, nextLocation) - GeoUtilities.fixDegree(surveyDirectionA + 180)) < 5) || (Math.abs(GeoUtilities.getDegreeHeading(loc, nextLocation) - surveyDirectionA) > 355) || (Math.abs(GeoUtilities.getDegreeHeading(loc, nextLocation) - GeoUtilities.fixDegree(surveyDirectionA + 180)) > 355)) {
                                // Long passes and a short first pass are handled as in
                                // findSTILocations.
                                if (loc.distance(nextLocation) > 1.5 * distancePerImage) {
                                    val passIntersectorIntersection = MMEIntersectionHandler.intersection(listOf(loc, nextLocation), intersectingLine)
                                    val stis: List<StopToImageLocation>
                                    if (passIntersectorIntersection != null) {
                                        stis = findSTIsForContainedIntersection(passIntersectorIntersection, loc, nextLocation, GeoUtilities.getDegreeHeading(loc, nextLocation), distancePerImage)
                                        // otherwise the crossing is found on the extended pass
                                    } else {
                                        stis = findSTIsForExternalIntersection(
                                            intersectingLine,
                                            loc,
                                            nextLocation,
                                            GeoUtilities.getDegreeHeading(loc, nextLocation),
                                            distancePerImage,
                                            polyCenter
                                        )
                                    }
                                    stiSegments.add(stis)
                                } else {
                                    if (i == startIndex) {
                                        val startLocation = GeoUtilities.remoteLoc(loc, distancePerImage * 2.0, GeoUtilities.fixDegree(GeoUtilities.getDegreeHeading(loc, nextLocation) + 180))
                                        val startPassIntersectorIntersection = MMEIntersectionHandler.intersection(listOf(startLocation, nextLocation), intersectingLine)
                                        val stis: List<StopToImageLocation>
                                        if (startPassIntersectorIntersection != null) {
                                            stis = findSTIsForContainedIntersection(startPassIntersectorIntersection, startLocation, nextLocation, GeoUtilities.getDegreeHeading(loc, nextLocation), distancePerImage)
                                            // otherwise the crossing is found on the extended pass
                                        } else {
                                            stis = findSTIsForExternalIntersection(intersectingLine, startLocation, nextLocation, GeoUtilities.getDegreeHeading(loc, nextLocation), distancePerImage, polyCenter)
                                        }
                                        stis.forEach {
                                            if (does(listOf(loc, nextLocation), it.location, false)) {
                                                it.isLeadLocation = true
                                                stiSegments.add(mutableListOf(it))
                                            }
                                        }
                                    }
                                }
                        }
                    } else {
                        // An altitude matching neither the safe nor the survey value yields a
                        // placeholder led by index 0.
                        stiSegments.add(mutableListOf(StopToImageLocation(samplingLayout[i], 0.0, false, 0, false)))
                    }
                }
            }
        }

        stis.clear()
        stiSegments.forEach { seg ->
            seg.forEach { stis.add(it) }
        }

        // Placeholders at the safe altitude keep it; every other entry moves to the survey
        // altitude.
        stis = add(missionInit.surveyAltitude, stis, missionInit.safeAltitude)
        stiLocs = makeLocations(stis)

        var indexing = 0

        stis.forEach {
            Log.d("TESTING", if (it.isActive) "INDEXING: Sampling: ${indexing} active Sti w/ leading: ${it.leadingFlightIndex}" else "INDEXING: Sampling: ${indexing} dull Sti w/ leading: ${it.leadingFlightIndex}")
            indexing++
        }

        return stis
    }

    /**
     * Returns the location of each stop in the same order; the location objects themselves are
     * shared, not copied.
     */
    internal open fun makeLocations(stis: List<StopToImageLocation>): List<MMELocation> {
        val stiLocations = mutableListOf<MMELocation>()
        stis.forEach {
            stiLocations.add(it.location)
        }
        return stiLocations
    }
}
