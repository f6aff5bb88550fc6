/*
 * Defines the contract for an object that keeps the map markers of a survey flight plan. Lists
 * hold boundary corners, edge midpoints, image points, abandonment points and stop-to-image
 * points, and nullable slots hold one marker each for home, take-off, flight start and end,
 * virtual target, airplane and elevation. Implementers build markers through the make and add
 * methods. The default methods remove markers, compute boundary midpoints, filter markers by age
 * or distance and export coordinates. Each remover calls remove() on the marker and then empties
 * the list or nulls the slot, so the map and the stored state change together.
 */
package com.pridevan.dronekitlibrary.mmeannotation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.utilities.DateHandler

import java.util.ArrayList
import java.util.Date

/**
 * Map Annotation manager interface which oversees Annotations
 */
interface MMEAnnotationPresenter {


    /**
     * Receives drag notifications; while it is null, drag events from onMarkerDrag are dropped.
     */
    var delegate: MMEAnnotationPresenterDelegate?

    var currentDragStartLocation: MMELocation?

    var stopToImageAnnotations: MutableList<MMEAnnotation>
    var boundaryAnnotations: MutableList<MMEAnnotation>
    var imagePointAnnotations: MutableList<MMEAnnotation>
    var bisectionAnnotations: MutableList<MMEAnnotation>

    var abandonmentPointAnnotations: MutableList<MMEAnnotation>

    var selectedAbandonmentPointAnnotation: MMEAnnotation?

    var homePointAnnotation: MMEAnnotation?
    var takeOffPointAnnotation: MMEAnnotation?
    var flightStartPointAnnotation: MMEAnnotation?
    var flightEndPointAnnotation: MMEAnnotation?
    var virtualTargetAnnotation: MMEAnnotation?
    var airplaneAnnotation: MMEAnnotation?
    var elevationAnnotation: MMEAnnotation?


    //abstract methods
    fun makeAnnotation(image: Int, loc: MMELocation, size: MMESize, isDraggable: Boolean, name: String, tag: Int?): MMEAnnotation?
    fun makeHomePointAnnotation(loc: MMELocation, isDraggable: Boolean)
    fun makeTakeOffPointAnnotation(loc: MMELocation)
    fun makeFlightStartPointAnnotation(loc: MMELocation)
    fun makeFlightEndPointAnnotation(loc: MMELocation)
    fun makeVirtualTargetAnnotation(loc: MMELocation)
    fun makeAirplaneAnnotation(loc: MMELocation)
    fun makeElevationAnnotation(loc: MMELocation)
    fun addBisectionAnnotation(loc: MMELocation, orderAdded: Int)
    fun addSurveyBoundaryAnnotation(loc: MMELocation, isDraggable: Boolean, index: Int?)
    fun addImagePointAnnotation(loc: MMELocation)
    fun addAbandonmentPointAnnotation(loc: MMELocation)
    fun makeSelectedAbandonmentPointAnnotation(loc: MMELocation)
    fun addStopToImageAnnotation(loc: MMELocation, addToMap: Boolean)

    fun updateAnnotation(annotation: MMEAnnotation, resId: Int, size: MMESize, draggable: Boolean)

    fun onMarkerDragEnd(annotation: MMEAnnotation)
    /**
     * A marker whose name contains "boundary" makes the delegate receive every current boundary
     * location, in list order, so the whole polygon can be redrawn. Any other dragged marker is
     * reported to the delegate as the home point.
     */
    fun onMarkerDrag(annotation: MMEAnnotation) {
        Log.d("TESTING", "onMarkerDrag");
        if (annotation.name.contains("boundary")) {
            delegate?.draggingSurveyAreaBoundaryAnnotation(getLocationsForMarkers(boundaryAnnotations))
        } else {
            delegate?.draggingHomePointAnnotation(annotation.loc)
        }
    }

    fun onMarkerDragStart(annotation: MMEAnnotation)

    fun updateBoundaryAnnotationLocation(annotation: MMEAnnotation, loc: MMELocation)
    fun unlockSurveyAreaBoundaryAnnotations()
    fun lockSurveyAreaBoundaryAnnotations()
    fun updateAirplaneAnnotation(loc: MMELocation, headingRAD: Double)

    /**
     * Decodes the resource at full size and then scales it to the given size, truncating
     * fractional dimensions, so 32.7 by 32.7 becomes 32 by 32 pixels.
     */
    fun generateSmallIcon(context: Context, resourceID: Int, size: MMESize): Bitmap {
        val height = size.height.toInt()
        val width = size.width.toInt()

        val bitmapdraw = BitmapFactory.decodeResource(context.resources, resourceID)
        return Bitmap.createScaledBitmap(bitmapdraw, width, height, false)
    }

    /**
     * Builds a new list on each read, in boundary list order; it gives the same result as
     * getLocationsForMarkers(boundaryAnnotations).
     */
    val boundaryMarkerLocations: List<MMELocation>
        get() {
            val locations = ArrayList<MMELocation>()
            for (mMarker in boundaryAnnotations) {
                locations.add(mMarker.loc)
            }
            return locations
        }


    /**
     * Replaces all bisection markers with one marker at the midpoint of each boundary edge, found
     * by travelling half the edge distance along its heading from the first corner. With four
     * corners and useLastLeg false, markers go on edges 0-1, 1-2 and 2-3; with useLastLeg true, a
     * fourth edge 3-0 wraps back to corner 0.
     */
    fun applyBisectionsWithLastLeg(useLastLeg: Boolean) {
        removeBisectionAnnotations()
        val boundaryLocs = boundaryMarkerLocations

        // An empty boundary gives zero iterations in either branch, so no markers are added.
        val maxLoops = if (useLastLeg || boundaryLocs.count() == 0) boundaryLocs.count() else boundaryLocs.count() - 1

        for (index in 0 until (maxLoops)) {
            val firstLocation =   boundaryLocs[index]
            val secondLocation =  if ((index + 1) >= boundaryLocs.count()) boundaryLocs[0] else boundaryLocs[index + 1]
            val distance = firstLocation.distance(secondLocation)
            val degreeHeading = GeoUtilities.getDegreeHeading(firstLocation, secondLocation)
            val newBisectionLoc = GeoUtilities.remoteLoc(firstLocation, distance / 2, degreeHeading)
            // orderAdded is the negated one-based edge number: the first edge gets -1 and the
            // second gets -2.
            addBisectionAnnotation(newBisectionLoc, (index + 1) * -1)
        }

    }
    fun addStopToImageAnnotations(locs: List<MMELocation>, addToMap: Boolean){
        for (mLoc in locs) {
            addStopToImageAnnotation(mLoc, addToMap)
        }
    }

    fun removeBisectionAnnotations() {
        for (mMarker in bisectionAnnotations) {
            mMarker.remove()
        }
        // Removing the list from itself empties it; this has to come after the loop, because the
        // loop iterates the same list.
        bisectionAnnotations.removeAll(bisectionAnnotations)
    }

    fun removeImagePointAnnotations() {
        for (mMarker in this.imagePointAnnotations) {
            mMarker.remove()
        }
        this.imagePointAnnotations.removeAll(this.imagePointAnnotations)
    }

    /**
     * Each tag is read as a creation time in seconds since 1970, and markers with a null tag are
     * kept. With tag 1000, a current time of 1100 and seconds 60, the marker is removed because
     * 100 > 60; an age exactly equal to seconds is kept.
     */
    fun removeImagePointAnnotationsOlderThan(seconds: Int) {
        val currSecs = DateHandler.secondsSince1970(Date())
        val remove = ArrayList<MMEAnnotation>()
        for (mMarker in this.imagePointAnnotations) {
            val tag = mMarker.tag ?: continue

            if (currSecs - tag > seconds) {
                remove.add(mMarker)
                mMarker.remove()
            }
        }
        // Markers are collected during the loop and removed here, so the list is not changed while
        // it is being iterated.
        this.imagePointAnnotations.removeAll(remove)
    }

    fun removeAbandonmentPointAnnotations() {
        for (mMarker in abandonmentPointAnnotations) {
            mMarker.remove()
        }
        abandonmentPointAnnotations.removeAll(abandonmentPointAnnotations)
    }

    fun removeStopToImageAnnotations() {
        for (mMarker in stopToImageAnnotations) {
            mMarker.remove()
        }
        stopToImageAnnotations.removeAll(stopToImageAnnotations)
    }

    /**
     * Every single-slot remover follows this pattern: it calls remove() only when the slot is set,
     * then nulls the slot, so a second call does nothing.
     */
    fun removeHomePointAnnotation() {
        if (homePointAnnotation != null) {
            homePointAnnotation!!.remove()
        }
        homePointAnnotation = null
    }

    fun removeTakeOffPointAnnotation() {
        if (takeOffPointAnnotation != null) {
            takeOffPointAnnotation!!.remove()
        }
        takeOffPointAnnotation = null
    }

    fun removeFlightStartPointAnnotation() {
        if (flightStartPointAnnotation != null) {
            flightStartPointAnnotation!!.remove()
        }
        flightStartPointAnnotation = null
    }

    fun removeFlightEndPointAnnotation() {
        if (flightEndPointAnnotation != null) {
            flightEndPointAnnotation!!.remove()
        }
        flightEndPointAnnotation = null
    }

    fun removeVirtualTargetAnnotation() {
        if (virtualTargetAnnotation != null) {
            virtualTargetAnnotation!!.remove()
        }
        virtualTargetAnnotation = null
    }

    fun removeAirplaneAnnotation() {
        if (airplaneAnnotation != null) {
            airplaneAnnotation!!.remove()
        }
        airplaneAnnotation = null
    }

    fun removeElevationAnnotation() {
        if (elevationAnnotation != null) {
            elevationAnnotation!!.remove()
        }
        elevationAnnotation = null
    }

    fun removeSurveyBoundaryAnnotations() {
        for (mMarker in boundaryAnnotations) {
            mMarker.remove()
        }
        boundaryAnnotations.removeAll(boundaryAnnotations)
    }

    fun removeSelectedAbandonmentPointAnnotations() {
        if (selectedAbandonmentPointAnnotation != null) {
            selectedAbandonmentPointAnnotation!!.remove()
        }
        selectedAbandonmentPointAnnotation = null
    }

    /**
     * Returns true as soon as any boundary marker with a non-null tag is farther than threshold
     * from loc. When includeHomeLocation is set, the home marker is checked the same way. Untagged
     * markers are skipped, and an empty boundary with no home marker gives false.
     */
    fun areAnnotationsFarFromThisLocation(loc: MMELocation,
                                          threshold: Double,
                                          includeHomeLocation: Boolean): Boolean {

        for (mMarker in boundaryAnnotations) {
            if (mMarker.tag != null && mMarker.loc.distance(loc) > threshold) {
                return true
            }
        }
        if (includeHomeLocation && (homePointAnnotation != null && homePointAnnotation!!.loc.distance(loc) > threshold)) {
            return true
        }
        return false
    }



    /**
     * Returns true if any tagged boundary marker other than annotationInit is strictly closer than
     * threshold. Passing the dragged marker as annotationInit stops it from matching its own
     * position.
     */
    fun areAnnotationsNearThisLocations(loc: MMELocation,
                                        annotationInit: MMEAnnotation?,
                                        threshold: Double,
                                        includeHomeLocation: Boolean): Boolean {
        // the home point is not checked here, whatever includeHomeLocation says
        for (mMarker in boundaryAnnotations) {
            if (mMarker != annotationInit && mMarker.tag != null && mMarker.loc.distance(loc) < threshold) {
                return true
            }
        }
        return false
    }


    /**
     * Each entry is a two-element list with longitude first and latitude second, in abandonment
     * list order.
     */
    val abandonmentPointRawLocations: List<List<Double>>
        get() {
            val mLocations = ArrayList<List<Double>>()
            for (mMarker in abandonmentPointAnnotations) {
                val mLoc = ArrayList<Double>()
                mLoc.add(mMarker.loc.coordinate.longitude)
                mLoc.add(mMarker.loc.coordinate.latitude)
                mLocations.add(mLoc)
            }
            return mLocations
        }

    /**
     * Returns a new list of the markers' locations in the same order as the markers; an empty
     * input gives an empty list.
     */
    fun getLocationsForMarkers(markers: List<MMEAnnotation>): List<MMELocation> {
        val locations = ArrayList<MMELocation>()
        for (mMarker in markers) {
            locations.add(mMarker.loc)
        }
        return locations
    }

    val imageRawLocations: List<List<Double>>
        get() {
            val mLocations = ArrayList<List<Double>>()
            for (mMarker in imagePointAnnotations) {
                val mLoc = ArrayList<Double>()
                mLoc.add(mMarker.loc.coordinate.longitude)
                mLoc.add(mMarker.loc.coordinate.latitude)
                mLocations.add(mLoc)
            }
            return mLocations
        }

}
