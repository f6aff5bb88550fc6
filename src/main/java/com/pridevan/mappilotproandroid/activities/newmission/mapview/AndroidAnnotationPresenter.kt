/*
 * Builds, restyles and stores the map markers used while planning a survey mission. It does this
 * through default methods on an interface that extends MMEAnnotationPresenter. Each add or make
 * method picks a drawable, size, draggable flag and name, then passes them to makeAnnotation. The
 * result goes into a list or a single slot held by the base presenter, and the single-slot makers
 * clear the old marker first. Drag callbacks record where a drag began, check the drop point
 * against distance thresholds, undo or accept the move with an alert, and report the boundary to
 * the delegate.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.Locale

interface AndroidAnnotationPresenter : MMEAnnotationPresenter {

    /**
     * May return null, so every alert below is shown only when an activity is available.
     */
    fun getNewMissionActivity(): NewMissionActivity?

    override fun lockSurveyAreaBoundaryAnnotations() {
        // Locking swaps every boundary and home marker to its non-draggable icon and passes false
        // as the draggable argument; unlocking does the reverse with true.
        boundaryAnnotations.forEach {
            updateAnnotation(it, R.drawable.non_draggable_annotation_icon, MMESize(100.0, 100.0), false)
        }
        homePointAnnotation?.let {
            updateAnnotation(it, R.drawable.non_draggable_home_annotation_icon, MMESize(30.0, 30.0), false)
        }
    }

    override fun unlockSurveyAreaBoundaryAnnotations() {
        boundaryAnnotations.forEach {
            updateAnnotation(it, R.drawable.draggable_annotation_icon, MMESize(100.0, 100.0), true)
        }
        homePointAnnotation?.let {
            updateAnnotation(it, R.drawable.home_annotation_icon, MMESize(100.0, 100.0), true)
        }
    }

    override fun addSurveyBoundaryAnnotation(loc: MMELocation, isDraggable: Boolean, index: Int?) {
        var iconName = R.drawable.draggable_annotation_icon
        var size = MMESize(100.0, 100.0)
        var name = "boundaryAnnotation"
        // Locale.US keeps a dot as the decimal separator whatever the device locale is; both
        // strings are used only in the Crashlytics breadcrumb.
        val latStr = String.format(Locale.US, "%.5f", loc.coordinate.latitude)
        val lonStr = String.format(Locale.US, "%.5f", loc.coordinate.longitude)
        Firebase.crashlytics.log("Added Survey Boundary annotations: lat/lon: $latStr, $lonStr")

        // A non-draggable boundary marker changes only its icon; its size stays 100 by 100.
        if (!isDraggable) {
            iconName = R.drawable.non_draggable_annotation_icon
            size = MMESize(100.0, 100.0)
        }
        // makeAnnotation can return null, and then nothing is stored.
        val mapAnnotation = makeAnnotation(iconName, loc, size, isDraggable, name, tag = null)
        mapAnnotation?.let {
            // A non-null index is read as a negated position: with index -2 and five markers,
            // -(-2) = 2 < 5, so the marker goes in at position 2 and the method returns. If the
            // negated value is not below the size, the marker is appended instead, and no tag is
            // set on either of these paths.
            if (index != null) {
                // the index is stored negated; insert there when it falls inside the list
                if ((index * -1) < boundaryAnnotations.size) {
                    boundaryAnnotations.add((index * -1), mapAnnotation)
                    return
                }
            } else {
                // Only the append path without an index gets a tag, equal to its list position;
                // for example, three existing markers give tag 3.
                mapAnnotation.tag = boundaryAnnotations.size
            }
            boundaryAnnotations.add(mapAnnotation)
        }
    }

    /* Flight Markers */

    override fun addStopToImageAnnotation(loc: MMELocation, addToMap: Boolean) {
        // Each call appends a new non-draggable 25 by 25 dot to stopToImageAnnotations.
        val name = "stop_to_image"
        val iconName = R.drawable.white_dot
        val size: MMESize = MMESize(25.0, 25.0)
        var mapAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
        mapAnnotation?.let { stopToImageAnnotations.add(mapAnnotation) }
    }

    override fun addAbandonmentPointAnnotation(loc: MMELocation) {
        val name = "abandonmentPoint"
        val iconName = R.drawable.abandon_point_elected
        val size = MMESize(20.0, 20.0)
        val mapAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
        mapAnnotation?.let { abandonmentPointAnnotations.add(mapAnnotation) }
    }

    override fun addBisectionAnnotation(loc: MMELocation, orderAdded: Int) {
        val name = "bisectionAnnotation"
        val iconName = R.drawable.non_draggable_annotation_icon
        val size: MMESize = MMESize(100.0, 100.0)
        // Bisection markers are created draggable but with the non-draggable icon, and orderAdded
        // becomes their tag. onMarkerDragStart swaps in the draggable icon, and onMarkerDragEnd
        // reuses the tag as the insert index.
        val mapAnnotation = makeAnnotation(iconName, loc, size, true, name, orderAdded)
        mapAnnotation?.let { bisectionAnnotations.add(mapAnnotation) }
    }

    override fun addImagePointAnnotation(loc: MMELocation) {
        // The tag is the current Unix time in seconds, cut to Int, so two image points added
        // within the same second share a tag.
        val tag = DateHandler.secondsSince1970(Date()).toInt()
        val name = "image_point"
        val iconName = R.drawable.image_point
        val size: MMESize = MMESize(15.0, 15.0)
        val mapAnnotation = makeAnnotation(iconName, loc, size, false, name, tag)
        mapAnnotation?.let { imagePointAnnotations.add(mapAnnotation) }
    }

    override fun makeHomePointAnnotation(loc: MMELocation, isDraggable: Boolean) {
        // Removing the old marker first keeps exactly one home marker in the slot; the elevation,
        // virtual target, flight start, flight end, takeoff, selected abandonment and airplane
        // makers follow the same remove-then-make order.
        removeHomePointAnnotation()
        val name = "homePointAnnotation"
        var iconName = R.drawable.home_annotation_icon
        var size: MMESize = MMESize(100.0, 100.0)

        if (!isDraggable) {
            iconName = R.drawable.non_draggable_home_annotation_icon
            // A fixed home marker is 33 by 33, while the draggable one is 100 by 100.
            size = MMESize(33.0, 33.0)
        }

        // The icon, size and draggable argument all follow isDraggable.
        homePointAnnotation = makeAnnotation(iconName, loc, size, isDraggable, name, tag = null)
    }

    override fun makeElevationAnnotation(loc: MMELocation) {
        removeElevationAnnotation()
        val name = "elevationPoint"
        val iconName = R.drawable.elevation_point
        val size: MMESize = MMESize(15.0, 15.0)
        elevationAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun makeVirtualTargetAnnotation(loc: MMELocation) {
        removeVirtualTargetAnnotation()
        val name = "virtualTargetPoint"
        val iconName = R.drawable.virtual_target_point
        val size: MMESize = MMESize(15.0, 15.0)
        virtualTargetAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun makeFlightStartPointAnnotation(loc: MMELocation) {
        removeFlightStartPointAnnotation()
        val name = "flightStart"
        val iconName = R.drawable.flight_start_point
        val size: MMESize = MMESize(20.0, 20.0)
        flightStartPointAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun makeFlightEndPointAnnotation(loc: MMELocation) {
        removeFlightEndPointAnnotation()
        val name = "flightEnd"
        val iconName = R.drawable.flight_end_point
        val size: MMESize = MMESize(20.0, 20.0)
        flightEndPointAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun makeTakeOffPointAnnotation(loc: MMELocation) {
        removeTakeOffPointAnnotation()
        val name = "takeoff"
        val iconName = R.drawable.takeoff_annotation_icon
        val size: MMESize = MMESize(20.0, 20.0)
        takeOffPointAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun makeSelectedAbandonmentPointAnnotation(loc: MMELocation) {
        removeSelectedAbandonmentPointAnnotations()
        val name = "abandonmentPoint"
        val iconName = R.drawable.abandon_point_elected
        val size: MMESize = MMESize(30.0, 30.0)
        // Uses the same name as the listed abandonment points but is larger, at 30 against 20, and
        // occupies a single slot.
        selectedAbandonmentPointAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun makeAirplaneAnnotation(loc: MMELocation) {
        removeAirplaneAnnotation()
        val name = "airplane"
        val iconName = R.drawable.arrow
        val size: MMESize = MMESize(50.0, 75.0)
        airplaneAnnotation = makeAnnotation(iconName, loc, size, false, name, tag = null)
    }

    override fun onMarkerDragStart(annotation: MMEAnnotation) {
        Log.d("TESTING","onMarkerDragStart")
        // Names are matched by substring, so "bisectionAnnotation" takes this branch and only has
        // its icon changed to the draggable one.
        if (annotation.name.contains("bisection")) {
            updateAnnotation(
                annotation,
                R.drawable.draggable_annotation_icon,
                MMESize(100.0, 100.0),
                true
            )
        } else {
            // Boundary and home drags save their starting point so onMarkerDragEnd can move a
            // rejected boundary marker back.
            currentDragStartLocation = annotation.loc
        }
    }

    override fun onMarkerDragEnd(annotation: MMEAnnotation) {
        Log.d("TESTING","onMarkerDragend")

        if (annotation.name.contains("boundary")) {

            // The far check runs before the near check, so a drop that fails both only produces
            // the too-far alert. If no start location was saved, the rejected marker stays where
            // it was dropped.
            if (areAnnotationsFarFromThisLocation(annotation.loc, threshold = 20000.0, includeHomeLocation = true)) {
                currentDragStartLocation?.let {
                    updateBoundaryAnnotationLocation(annotation, it)
                }

                // show alert to user to let them know what happened
                val activity = getNewMissionActivity() ?: return
                val messagePackage = MMEAlertMessagePackage(activity)
                messagePackage.title = activity.resources.getString(R.string.map_view_too_far_alert_title)
                messagePackage.message = activity.resources.getString(R.string.map_view_too_far_alert_message)
                messagePackage.addOKButton {

                }
                activity.messageManager.present(messagePackage, true)
            } else if (areAnnotationsNearThisLocations(annotation.loc, annotation, threshold = 25.0, includeHomeLocation = true)) {
                currentDragStartLocation?.let {
                    updateBoundaryAnnotationLocation(annotation, it)
                }
                // show alert to user to let them know what happened
                val activity = getNewMissionActivity() ?: return
                val messagePackage = MMEAlertMessagePackage(activity)
                messagePackage.title = activity.resources.getString(R.string.map_view_too_close_alert_title)
                messagePackage.message = activity.resources.getString(R.string.map_view_too_close_alert_message)
                messagePackage.addOKButton {

                }
                activity.messageManager.present(messagePackage, true)
            }

        } else if (annotation.name.contains("bisection")) {
            // A rejected bisection drop adds no boundary marker. It refreshes the survey area and
            // returns early, so the delegate callback at the end is not reached.
            if (areAnnotationsFarFromThisLocation(annotation.loc, threshold = 20000.0, includeHomeLocation = true)) {
                // show alert
                getNewMissionActivity()?.let {
                    val messagePackage = MMEAlertMessagePackage(it)
                    messagePackage.title = it.resources.getString(R.string.map_view_too_far_alert_title)
                    messagePackage.message = it.resources.getString(R.string.map_view_too_far_alert_message)
                    messagePackage.addOKButton {
                    }
                    it.messageManager.present(messagePackage, true)
                }
                getNewMissionActivity()?.missionPlanner?.updateSurveyArea()
                return
            } else if (areAnnotationsNearThisLocations(annotation.loc, annotation, threshold = 25.0, includeHomeLocation = true)) {
                // show alert
                getNewMissionActivity()?.let {
                    val messagePackage = MMEAlertMessagePackage(it)
                    messagePackage.title = it.resources.getString(R.string.map_view_too_close_alert_title)
                    messagePackage.message = it.resources.getString(R.string.map_view_too_close_alert_message)
                    messagePackage.addOKButton {
                    }
                    it.messageManager.present(messagePackage, true)
                }
                getNewMissionActivity()?.missionPlanner?.updateSurveyArea()
                return
            } else {
                // An accepted bisection becomes a new draggable boundary marker, with its tag used
                // as the negated insert index; for example, tag -3 inserts at position 3. A null
                // tag adds nothing, but the delegate is still notified.
                annotation.tag?.let {
                    addSurveyBoundaryAnnotation(annotation.loc, true, it.toInt())
                }
            }
        } else {
            // Any drop whose name contains neither "boundary" nor "bisection", such as the home
            // marker, is reported as a home point drag.
            delegate?.draggingEndedHomePointAnnotation(annotation.loc)
            return
        }
        // Sends the locations of all boundary markers in list order, after either an accepted move
        // or a revert.
        delegate?.draggingEndedSurveyAreaBoundaryAnnotation(getLocationsForMarkers(boundaryAnnotations))
    }

}
