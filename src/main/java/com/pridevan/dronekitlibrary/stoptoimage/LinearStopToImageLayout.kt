/*
 * Turns a polyline layout into camera stops: each leg in range gets a lead stop at its start, then
 * stops every distancePerImage along its heading while each new point still lies on that leg. Legs
 * outside startIndex..endIndex only get an inactive placeholder in stiSegments, and the in-range
 * stops are flattened and passed to add with the survey altitude.
 */
package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

/**
 * Places stop-to-image locations at fixed spacing along each leg of a linear layout.
 */

class LinearStopToImageLayout : StopToImageLayout() {

    //Mark: Override methods
    override fun findSTILocations(layout: MutableList<MMELocation>, missionInit: MMEMission, droneInit: MMEDrone, startIndex: Int, endIndex: Int): MutableList<StopToImageLocation> {
        //Distance between consecutive images along a leg
        val distancePerImage = SurveyParameters.getDistancePerImage(missionInit.surveyAltitude, missionInit.alongTrackOverlap, droneInit.camera)
        //Include the spaces in the middle
        val intermediateStops = ArrayList<MutableList<StopToImageLocation>>()
        // Counts in-range legs given stops since the last skipped leg.
        var extra = 0
        for (index in 0 until layout.size-1) {
            val startLoc = layout[index]
            // Each out-of-range leg adds one placeholder segment to stiSegments, so the
            // stiSegments.size used as leadingFlightIndex below counts legs skipped before
            // startIndex; placeholders never reach the returned list.
            if (index < startIndex) { //Skip anything before the start
                val stiLoc = StopToImageLocation(startLoc, 0.0, false, 0, false)
                val partialStopToImageSegment = mutableListOf(stiLoc)
                stiSegments.add(partialStopToImageSegment)
            } else if (index > endIndex) { //Skip anything after the end
                val stiLoc = StopToImageLocation(startLoc, 0.0, false, 0, false)
                val partialStopToImageSegment = mutableListOf(stiLoc)
                stiSegments.add(partialStopToImageSegment)
            } else {
                // With 4 boundary locations, extra runs 1, 2, 3 over three legs, and the fourth
                // leg finds extra == 3, gets no stops and resets extra to 0; with one boundary
                // location every in-range leg is skipped.
                if (extra != missionInit.boundaryLocations.size-1) {
                    extra++
                    val partialStopToImageSegment = mutableListOf<StopToImageLocation>()
                    val endLoc = layout[index + 1]
                    val heading2d = GeoUtilities.getDegreeHeading(startLoc, endLoc)

                    //We keep track of where the first (lead) image is
                    val leadLocation = StopToImageLocation(startLoc, heading2d, isLeadLocationInit = true, leadingFlightIndexInit = stiSegments.size, isActiveInit = true)
                    partialStopToImageSegment.add(leadLocation)
                    var validLocation = leadLocation.location
                    var keepItUp = true
                    while (keepItUp) {
                        //Step forward along the leg until the next image would fall outside it
                        val segment = mutableListOf(startLoc, endLoc)
                        // Each step starts from the last accepted point, so stops stay
                        // distancePerImage apart; the first step that does rejects against the
                        // two-point leg ends the loop, and the leg's end point gets no stop of its
                        // own.
                        val loc = GeoUtilities.remoteLoc(startLoc = validLocation, heading = heading2d, distance = distancePerImage)
                        if (does(withinBoundaryLocs = segment, intersect = loc, isDebug = false)) {
                            val internalLoc = StopToImageLocation(loc, heading2d, isLeadLocationInit = false, leadingFlightIndexInit = stiSegments.size, isActiveInit = true)
                            partialStopToImageSegment.add(internalLoc)
                            validLocation = loc
                        } else {
                            keepItUp = false
                        }
                    }
                    intermediateStops.add(partialStopToImageSegment)
                } else {
                    extra = 0
                }
            }
        }

        //Bundle them up
        val stiFullLayout = ArrayList<StopToImageLocation>()

        // Flattening keeps leg order, with each leg's lead stop first.
        for (intermediateStop in intermediateStops) {
            for (stiLoc in intermediateStop) {
                stiFullLayout.add(stiLoc)
            }
        }
        return add(missionInit.surveyAltitude, stiFullLayout)
    }
}
