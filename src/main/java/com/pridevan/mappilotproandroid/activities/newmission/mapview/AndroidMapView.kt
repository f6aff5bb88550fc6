/*
 * Default implementations of the MMEMapView callbacks that pass map taps, long presses, GPS fixes
 * and camera events to the NewMissionActivity held in newMissionActivity. A tap near a survey
 * corner selects or clears a temporary abandonment point. A long press either places the home
 * point or adds survey boundary vertices, after distance checks that can raise alerts. When the
 * boundary reaches three points, terrain data sources are requested, and saved mission plans are
 * drawn as overlay paths sorted by distance from their home. Calls that reach the activity are
 * skipped while newMissionActivity is null.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview

import android.util.Log
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.utilities.FriendlyNameGenerator
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import java.util.Locale

interface AndroidMapView : MMEMapView {
    /**
     * The activity these callbacks act on; while it is null, branches that need it do nothing or
     * return early.
     */
    var newMissionActivity: NewMissionActivity?

    override fun makeNewTempAPLoc(tempLoc: MMELocation, index: Int) {
        newMissionActivity?.let { newMissionActivity ->
            newMissionActivity.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
            newMissionActivity.missionPlanner.newTempAbandonmentPoint = tempLoc
            newMissionActivity.missionPlanner.newTempAPIndex = index
            newMissionActivity.mmeMapView.annotationPresenter.makeSelectedAbandonmentPointAnnotation(tempLoc)
            newMissionActivity.flightControlPanel.infoView.readyForUpload()
            newMissionActivity.mmeMapView.overlayPresenter.removeFlightPreview()
        }
    }

    /**
     * Taps are ignored when previousFlightSurveyCornerTargetIndex is 0 and no plan is loaded, when
     * there is no flight controller, or when the aircraft is not landed.
     */
    override fun onMapClick(loc: MMELocation) {
        newMissionActivity?.let {
            if (it.missionPlanner.mission.previousFlightSurveyCornerTargetIndex == 0 && it.loadedMissionPlan == null) {
                return
            }
            it.drone.flightController?.let { flightController ->
                if (!flightController.isLanded) return
                // Only corners closer than 1000 can become the closest one; with an empty corner
                // list, cornerIndex stays -1 and closestCorner stays null, so the tap changes
                // nothing.
                var closeSoFar = 1000.0 //big number
                var cornerIndex = -1
                var closestCorner: MMELocation? = null

                for (i in 0 until it.missionPlanner.surveyCornerLocations.size) {
                    val cornerLoc = it.missionPlanner.surveyCornerLocations[i]
                    val distBetweenLocations = loc.distance(cornerLoc)
                    if (distBetweenLocations < closeSoFar) {
                        cornerIndex = i
                        closestCorner = cornerLoc
                        closeSoFar = distBetweenLocations
                    }
                }
                // The stored index is one past the corner's list position: a tap nearest the third
                // corner (i = 2) gives newTempAPIndex 3.
                val indexForAPinXand = cornerIndex + 1

                // With an existing temporary point, the nearest corner toggles it off if it lies
                // within 50 of that point; otherwise it becomes the new point if the tap was
                // within 20. Either way the code returns before the no-selection branch below.
                it.missionPlanner.newTempAbandonmentPoint?.let { tempAP ->
                    closestCorner?.let { cornerLoc ->
                        //there already is a new abandonment point AND there's a corner clicked.
                        //if the new loc has a new abandonment point near it, unselect it.
                        if (tempAP.isValid && cornerLoc.isValid && (cornerLoc.distance(tempAP) < 50)) {
                            //unselect it so you can pick a completely different corner
                            it.mmeMapView.annotationPresenter.removeSelectedAbandonmentPointAnnotations()
                            it.missionPlanner.newTempAbandonmentPoint = null
                            // Index 0 is the cleared state, matching a null
                            // newTempAbandonmentPoint.
                            it.missionPlanner.newTempAPIndex = 0
                        } else {
                            //select a different corner as new abandonment point
                            if (closeSoFar < 20.0) makeNewTempAPLoc(cornerLoc, indexForAPinXand)
                        }
                        return@onMapClick
                    }
                }
                closestCorner?.let { cornerLoc ->
                    //no new tempAP was selected before. If the user clicked with 20 meters, allow as potential
                    //APLoc selection
                    if (closeSoFar < 20.0) makeNewTempAPLoc(cornerLoc, indexForAPinXand)
                }
            }
        }
    }

    override fun onMapLongPress(loc: MMELocation) {
        Log.d("TESTING", "map clicked clicked")
        // A missing activity or planner counts as unlocked.
        val flightPlanIsLocked: Boolean = newMissionActivity?.missionPlanner?.flightPlanIsLocked ?: run {
            false
        }
        if (flightPlanIsLocked) {
            newMissionActivity?.let {
                it.messageManager.present(MMEAlertMessagePackage(it).apply {
                    title = it.resources.getString(R.string.map_view_flight_plan_locked_alert_title)
                    message = it.resources.getString(R.string.map_view_flight_plan_locked_alert_message)
                    addOKButton {}
                }, true)
                return
            }
            return
        }

        // Without a GPS lock the first long press sets the home point. After that, boundary
        // editing continues unless a KML or MME boundary is loaded, in which case only a missing
        // home point may still be placed. With a GPS lock every press goes to the boundary logic.
        if (!droneIsGPSLocked) {
            if (annotationPresenter.boundaryAnnotations.isEmpty() && annotationPresenter.homePointAnnotation == null) {
                placeHomePoint(loc) //if no HP yet, allow to place one
            } else {
                //without a loaded KML or MME boundary, keep editing the boundary annotations.
                if (newMissionActivity?.selectedKMLBoundary == null && newMissionActivity?.selectedMMEBoundary == null) {
                    handleAnnotationLogic(loc)
                    return
                }
                //with a loaded boundary, only allow placing a home point if there is none yet.
                if (annotationPresenter.homePointAnnotation != null) {
                    return
                }
                placeHomePoint(loc)
            }
            return
        }
        handleAnnotationLogic(loc)
    }

    /**
     * Below three boundary annotations, a new point is rejected with an alert if
     * areAnnotationsFarFromThisLocation reports it far at 20000.0 or
     * areAnnotationsNearThisLocations reports it near at 25.0; otherwise it is added. From three
     * annotations on, presses only show a do-not-show-again alert.
     */
    override fun handleAnnotationLogic(loc: MMELocation) {
        val messagePackage: MMEAlertPackage
        val alertActivity: NewMissionActivity
        if (annotationPresenter.boundaryAnnotations.size < 3) {
            if (annotationPresenter.areAnnotationsFarFromThisLocation(loc, 20000.0, true)) {
                // Each branch either assigns both alertActivity and messagePackage or returns, so
                // the final present call always has both values; a null activity drops the alert
                // silently.
                alertActivity = newMissionActivity ?: return
                messagePackage = MMEAlertMessagePackage(alertActivity).apply {
                    title = alertActivity.resources.getString(R.string.map_view_too_far_alert_title)
                    message = alertActivity.resources.getString(R.string.map_view_too_far_alert_message)
                    addOKButton {}
                }
            } else if (annotationPresenter.areAnnotationsNearThisLocations(loc, null, 25.0, true)) {
                alertActivity = newMissionActivity ?: return
                messagePackage = MMEAlertMessagePackage(alertActivity).apply {
                    title = alertActivity.resources.getString(R.string.map_view_too_close_alert_title)
                    message = alertActivity.resources.getString(R.string.map_view_too_close_alert_message)
                    addOKButton {}
                }
            } else {
                annotationPresenter.addSurveyBoundaryAnnotation(loc, true, null)
                // The survey area is updated before boundaryLocations is read, so the count below
                // includes the point just added.
                newMissionActivity?.missionPlanner?.updateSurveyArea()

                // The terrain request gets the boundary plus the home location when one is found,
                // e.g. three corners and home give four locations.
                val locationsToSend = mutableListOf<MMELocation>()
                newMissionActivity?.missionPlanner?.mission?.boundaryLocations?.let { locations ->
                    if (locations.size >= 3) {

                        locationsToSend.addAll(locations)

                        newMissionActivity?.findHomeLocation()?.let { homeLoc ->
                            locationsToSend.add(homeLoc)
                        }

                        //only when finally done adding polygon points, will we want to make a new TerrainDataRequest
                        Log.d("TESTINGTERRAIN", "Added last long press boundary annotation - getTerrainDAtaSources")
                        activity?.terrainDataSourceManager?.getTerrainDataSources(locationsToSend)
                    }
                }
                // Returning here skips the alert presentation at the end of the method.
                return
            }
        } else {
            //boundary already complete: tell the user once, unless they chose not to see it again
            val userDefaults = activity?.mmeUserDefaults ?: return
            // This is the same key given to the do-not-show alert package below.
            if (userDefaults.getBoolValue("doNotShowMoreBoundary")) {
                return
            }
            alertActivity = newMissionActivity ?: return
            messagePackage = MMEAlertDoNoShowMessagePackage("doNotShowMoreBoundary", alertActivity).apply {
                title = alertActivity.resources.getString(R.string.map_view_more_boundary_points_title)
                message = alertActivity.resources.getString(R.string.map_view_more_boundary_points_message)
                addCustomButton(alertActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)) {}
            }
        }
        alertActivity.messageManager.present(messagePackage, true)
    }

    /**
     * The layout is redone for every home point. A friendly name is requested only when the
     * application is available, and not at all when the base map type is "1" and the app version
     * lacks "a".
     */
    override fun placeHomePoint(loc: MMELocation) {
        Log.d("TESTINGTERRAIN","AndroidMapView: placed home point")
        newMissionActivity?.missionPlanner?.redoLayoutForHomePointChange(loc)
        newMissionActivity?.accountManager?.application?.let {
            val baseMapType = activity?.mmeUserDefaults?.getStringValue("baseMapTypeSelection")
            if (baseMapType == "1") {
                if (!FlavorUtil().getAppVersion(it).contains("a")) {
                    return
                }
            }

            // With more than two boundary points the polygon's center of mass is used instead of
            // the pressed location.
            var bestLocation = loc

            newMissionActivity?.let {actItem ->
                if (actItem.missionPlanner.mission.boundaryLocations.size > 2) {
                    // If centerMass returns null, return@let leaves the outer let and skips the
                    // name lookup.
                    MMEPolygon(actItem.missionPlanner.mission.boundaryLocations).centerMass()?.let {
                        bestLocation = it
                    } ?: return@let
                }
                // This map view is passed to the generator; the name lookup is keyed by
                // "MISSION_UUID".
                FriendlyNameGenerator(this).findFriendlyName(actItem, bestLocation, "MISSION_UUID", "")
            }

        }
    }

    /**
     * The zoom, terrain session and crash key are applied only until firstGPSload is set. The zoom
     * to level 16 is skipped when a plan or boundary is already loaded.
     */
    override fun updatedLocation(newLoc: MMELocation) {
        if (!this.firstGPSload) {
            if (newMissionActivity?.loadedMissionPlan == null && newMissionActivity?.selectedKMLBoundary == null && newMissionActivity?.selectedMMEBoundary == null) {
                zoomTo(newLoc, 16.0)
            }
            // Setting the flag here makes every later location update skip this block.
            this.firstGPSload = true

            newMissionActivity?.accountManager
            Log.d("TESTINGPREMIUM", "AndroidMapView: updatedLocation firstGPSLoad, start a new session")

            newMissionActivity?.terrainDataSourceManager?.startASession(newLoc) {}

            Firebase.crashlytics.setCustomKeys {
                // Locale.US keeps a dot decimal separator, e.g. "45.12346, -75.65432".
                key("lat/lon", String.format(
                    Locale.US,
                    "%.5f, %.5f",
                    newLoc.coordinate.latitude,
                    newLoc.coordinate.longitude
                ))
            }
        }
    }

    override fun showNearbyRecentSavedMissionPlans(loc: MMELocation) {
        //shows up to 10 saved mission plans nearest to loc, filtering out the loaded mission plan
        activity?.missionPlanSync?.let { missionPlanSync ->
            MMEFileUtilities.readFromMissionPlansFile(missionPlanSync.application) { missionPlans ->
                missionPlanSync.makeDisplayableFilteredMissionPlans(missionPlans) { displayableMissionPlans ->
                    if (displayableMissionPlans.size > 1)  displayableMissionPlans.sortBy { it.home?.distance(loc)  }

                    val filteredDisplayablePlans = mutableListOf<MissionPlan>()
                    for (displayablePlan in displayableMissionPlans) {
                        // The loaded plan is skipped without using one of the 10 slots, so up to
                        // 10 other plans are kept.
                        if (displayablePlan.uuid != newMissionActivity?.loadedMissionPlan?.uuid) filteredDisplayablePlans.add(displayablePlan)
                        if (filteredDisplayablePlans.size == 10) break
                    }

                    // Old paths are removed first so that repeated calls do not stack overlays.
                    overlayPresenter.removeSavedMissionPlanPaths()
                    overlayPresenter.makeSavedMissionPlanPaths(filteredDisplayablePlans)
                }
            }
        }
    }

    override fun cameraGenerated(media: MMEMediaFile) {
        // The annotation is placed at the aircraft's current location from flight controller
        // state. It is skipped when there is no controller or no location.
        newMissionActivity?.runOnUiThread {
            //make an image point annotation unless this is an active connect mission that does not stop to image
            newMissionActivity?.let {
                if (!it.missionPlanner.mission.isActiveConnect || it.missionPlanner.mission.stopToImage) {
                    it.drone.flightController?.state?.acLocation?.let { annotationLoc ->
                        annotationPresenter.addImagePointAnnotation(annotationLoc)
                    }
                }

            }
        }
    }

    override fun takePhotoResponse(errorMessage: String?) {
        // Same UI-thread path as cameraGenerated, but it depends only on the absence of an error
        // message.
        newMissionActivity?.runOnUiThread {
            //make an image point annotation only when the photo was taken without error
            newMissionActivity?.let {
                if (errorMessage == null) {
                    it.drone.flightController?.state?.acLocation?.let { annotationLoc ->
                        annotationPresenter.addImagePointAnnotation(annotationLoc)
                    }
                }

            }
        }
    }

    /**
     * Only the name is stored; missionUUID and isLocationBased are not used.
     */
    override fun foundFriendlyMissionName(name: String, missionUUID: String, isLocationBased: Boolean) {
        newMissionActivity?.missionPlanner?.friendlyName = name
    }
}
