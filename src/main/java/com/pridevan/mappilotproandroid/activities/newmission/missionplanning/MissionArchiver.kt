/*
 * Restores mission-planning state on the new-mission screen from one of three sources: an
 * unfinished flight saved in the active-mission-plans file, a mission plan the activity already
 * loaded, or default parameters plus a selected KML or MME boundary. loadArchive is the entry
 * point and picks the path, asking the user through an alert when saved progress belongs to a
 * different plan. Both plan paths go through loadBaseMissionFromMissionPlan, whose
 * loadMissionVariablesFromMissionPlan pushes every stored value into the planner, panels and map
 * and then signals the delegate. All state lives on the activity; this class only holds references
 * to it and to the delegate.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.util.Log
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

/**
 * Every load method reads and writes the activity's planner, map view and panels directly, so
 * results show up on the activity rather than being returned.
 */
class MissionArchiver(activityInit: NewMissionActivity, delegateInit: MissionArchiverDelegate) {

    /**
     * Both references are mutable, and each method reads them at call time, so reassigning them
     * redirects later loads.
     */
    var activity: NewMissionActivity = activityInit
    var delegate: MissionArchiverDelegate = delegateInit

    /**
     * Adds one map marker per saved abandonment point; an empty list adds nothing.
     */
    private fun loadAbandonmentPoints(activeMissionPlan: ActiveMissionPlan)
    {
        for (location in activeMissionPlan.abandonmentPoints)
        {
            activity.mmeMapView.annotationPresenter.addAbandonmentPointAnnotation(location)
        }
    }
    /**
     * Resumes an unfinished flight: the stored plan is applied first through
     * loadBaseMissionFromMissionPlan, then the progress fields (corner target index, abandoned
     * location, image and abandonment markers, UUIDs, micro-mission index) are written on top of
     * it.
     */
    internal fun loadActiveMissionPlan(activeMissionPlan: ActiveMissionPlan) {

        Log.d("TESTINGLIMIT", "MissionArchiver loadActiveFlightFromFile")

        // Set before the base load, so the planner already holds the active plan while the plan's
        // variables are applied.
        activity.missionPlanner.activeMissionPlan = activeMissionPlan

        loadBaseMissionFromMissionPlan(activeMissionPlan.missionPlan)
        activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex = activeMissionPlan.savedSurveyCornerTargetIndex
        activity.missionPlanner.flightPathAbandonedLoc = activeMissionPlan.currentLoc

        loadImagePoints(activeMissionPlan)
        loadAbandonmentPoints(activeMissionPlan)

        activity.missionPlanner.missionUUID = activeMissionPlan.missionUUID
        activity.missionPlanner.missionPlanUUID = activeMissionPlan.missionPlan.uuid
        activity.missionPlanner.mission.microMissionIndex = activeMissionPlan.microMissionIndex
    }

    /**
     * Shared by the resume path and the plain reload path. The variables step inside does nothing
     * when the activity has no drone handlers, so in that case the home and boundary markers still
     * appear but the planner is not updated and the delegate is not called.
     */
    internal fun loadBaseMissionFromMissionPlan(missionPlan: MissionPlan) {


        activity.mmeMapView.annotationPresenter.makeHomePointAnnotation(missionPlan.home, false)

        // Only vertex markers are placed here; the filled survey-area overlay is drawn only by
        // loadCommonBoundary, which this path does not call.
        for (location in missionPlan.polygon) {
            Log.d("TESTING", "there are " + missionPlan.polygon.size + " locs in polygon")
            activity.mmeMapView.annotationPresenter.addSurveyBoundaryAnnotation(location, false, null)
        }


        loadMissionVariablesFromMissionPlan(missionPlan)

        activity.drone.missionExecutioner.isOnTheWayHome = false
        activity.flightControlPanel.infoView.readyForUpload()

        activity.missionPlanner.missionPlanUUID = missionPlan.uuid

    }

    /**
     * Used by both the KML and MME paths: the old survey-area overlay is removed first so only one
     * is shown, then the new overlay and one marker per vertex are added.
     */
    private fun loadCommonBoundary(locs: List<MMELocation>) {
        activity.mmeMapView.overlayPresenter.removeSurveyAreaPolygon()
        activity.mmeMapView.overlayPresenter.addSurveyAreaPolygon(locs, true)
        for (location in locs) {
            activity.mmeMapView.annotationPresenter.addSurveyBoundaryAnnotation(location, false, null)
        }

        // The same vertex list drives the area label and the zoom; if centerMass returns null the
        // map is not moved.
        val surverPolygon = MMEPolygon(locs.toMutableList())
        val area = surverPolygon.area()

        activity.layoutDetailPanel.infoView.updateAreaLabel(area)
        activity.layoutDetailPanel.hideTrashButton()

        val location = surverPolygon.centerMass()
        if (location != null) {
            activity.mmeMapView.zoomTo(MMECoordinateRegion(surverPolygon, location))
        }
    }

    /**
     * Markers are skipped when auto-clear is on, but the count label and photoCount still use the
     * full saved list.
     */
    private fun loadImagePoints(activeMissionPlan: ActiveMissionPlan)
    {
        if (!activity.mmeUserDefaults.getBoolValue("settingAutoClearImagePoints")) {
            for (location in activeMissionPlan.imageLocations) {
                activity.mmeMapView.annotationPresenter.addImagePointAnnotation(location)
            }
        }

        // In video mode the storage figure is the saved previousStorageAmount setting; otherwise
        // it is derived from the image count.
        if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat").equals("video"))
        {
            val previousStorageAmount = activity.mmeUserDefaults.getDoubleValue("previousStorageAmount")
            activity.flightStatsPanel.updateImageCountLabel(
                activeMissionPlan.imageLocations.size,
                previousStorageAmount
            )

        }
        else
        {
            // Storage is the count times the camera's imageFileSize divided by 1000, e.g. 120
            // images at 8000 gives 960.0; converting to Double first keeps the fractional part.
            activity.flightStatsPanel.updateImageCountLabel(
                activeMissionPlan.imageLocations.size,
                activeMissionPlan.imageLocations.size * activity.drone.camera.imageFileSize.toDouble() / 1000
            )
        }
        // Seeds the executioner's photo counter with the saved total rather than zero.
        activity.drone.missionExecutioner.photoCount = activeMissionPlan.imageLocations.size
    }

    /**
     * Draws the selected KML boundary; any type other than 0 also switches the options menu to a
     * linear mission and selects its button.
     */
    private fun loadKMLBoundary() {
        val kmlBoundary = activity.selectedKMLBoundary

        if (kmlBoundary != null) {
            loadCommonBoundary(kmlBoundary.locs)

            if (kmlBoundary.type != 0) {
                activity.optionsMenuPanel.missionTypeSatelliteView.goToLinearMission()
                activity.optionsMenuPanel.missionTypeSatelliteView.setMissionButtonForType(MMEMissionType.LINEAR)
            }

        }

    }

    /**
     * The boundary is re-read into a local and its locs list is also null-checked; if either is
     * null nothing is drawn.
     */
    private fun loadMMEBoundary() {
        if (activity.selectedMMEBoundary != null) {
            val boundary = activity.selectedMMEBoundary
            if (boundary != null) {
                val locs = boundary.locs
                if (locs != null) {
                    loadCommonBoundary(locs)
                }
            }
        }
    }

    /**
     * Applies every stored plan setting to the planner, the options panels and the map, then fires
     * delegate.missionLoaded. The whole body, callback included, is skipped when droneHandlers is
     * empty.
     */
    private fun loadMissionVariablesFromMissionPlan(missionPlan: MissionPlan) {

        if (!activity.droneHandlers.isEmpty()) {

            activity.missionPlanner.mission.alongTrackOverlap = missionPlan.along
            activity.missionPlanner.mission.acrossTrackOverlap = missionPlan.across
            // Spot and sampling plans keep separate survey and safe heights, so they use the spot
            // height and safe height setters; every other type takes a single altitude.
            if (missionPlan.type == MMEMissionType.SPOT.rawValue || missionPlan.type == MMEMissionType.SAMPLING.rawValue)
            {
                activity.missionPlanner.setSpotSurveyHeight(missionPlan.altitude.toDouble(), false)
                activity.missionPlanner.setSafeHeight(missionPlan.nonSurveyHeight, false)
            }
            else
            {
                activity.missionPlanner.setAltitude(missionPlan.altitude.toDouble(), false)
            }
            activity.missionPlanner.setRotation(missionPlan.rotation, false)
            activity.missionPlanner.mission.numberOfPasses = missionPlan.passess


            if (missionPlan.type == MMEMissionType.SAMPLING.rawValue) {
                activity.optionsMenuPanel.missionTypeSatelliteView.onSamplingMissionImageView()
                activity.missionPlanner.mission.missionType = MMEMissionType.SAMPLING
                activity.missionPlanner.upAndOverAlgorithm.safeHeight = missionPlan.nonSurveyHeight
                activity.missionPlanner.upAndOverAlgorithm.surveyHeight = missionPlan.altitude.toDouble()
                activity.missionPlanner.mission.safeAltitude = missionPlan.nonSurveyHeight

            } else if (missionPlan.type == MMEMissionType.SPOT.rawValue) {
                activity.optionsMenuPanel.missionTypeSatelliteView.goToSpotCheckMission()
                activity.missionPlanner.mission.missionType = MMEMissionType.SPOT
                activity.missionPlanner.spotCheckAlgorithm.safeHeight = missionPlan.nonSurveyHeight
                activity.missionPlanner.spotCheckAlgorithm.surveyHeight = missionPlan.altitude.toDouble()
                activity.missionPlanner.mission.safeAltitude = missionPlan.nonSurveyHeight
                activity.missionPlanner.mission.surveyAltitude = missionPlan.altitude.toDouble()

                // Waypoints run home, the saved polyline, then home again, e.g. polyline [A, B]
                // with home H gives [H, A, B, H]; without a home it is just [A, B].
                val targetWaypoints = ArrayList<MMELocation>()

                if (missionPlan.home != null) {
                    targetWaypoints.add(missionPlan.home!!)
                }

                targetWaypoints.addAll(missionPlan.polyline)

                missionPlan.home?.let { targetWaypoints.add(it) }

                activity.missionPlanner.spotCheckAlgorithm.findSpotsChecks(targetWaypoints, missionPlan.nonSurveyHeight, missionPlan.altitude.toDouble())
            } else {
                // Any other raw value maps through MMEMissionType.invoke, falling back to NORMAL
                // when it matches no type.
                activity.missionPlanner.mission.missionType = (
                    MMEMissionType.invoke(missionPlan.type) ?: MMEMissionType.NORMAL
                )
            }

            activity.missionPlanner.surveyCornerLocations = missionPlan.polyline
            Log.d(
                "TestingAltitude",
                "activity.missionPlanner.surveyCornerLocations.count = ${activity.missionPlanner.surveyCornerLocations.size}"
            )

            // A saved linear plan reaches this branch through the invoke mapping above, since only
            // spot and sampling are assigned explicitly.
            if (activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR) {

                Log.d(
                    "TESTINGMISSIONTYPE",
                    "mission archiver -> is  linear -> onLinearMissionImageView()"
                )
                activity.optionsMenuPanel.missionTypeSatelliteView.goToLinearMission()
                activity.missionPlanner.setNumberOfPasses(missionPlan.passess, false)
            }

            activity.optionsMenuPanel.missionTypeSatelliteView.setMissionButtonForType(
                MMEMissionType.invoke(missionPlan.type) ?: MMEMissionType.NORMAL
            )
            activity.missionPlanner.setActiveConnect(missionPlan.active, false, false)

            // Sampling plans skip the overlap control update, though their overlaps were still
            // stored on the mission above.
            if (activity.missionPlanner.mission.missionType !== MMEMissionType.SAMPLING) {
                activity.optionsMenuPanel.overlapSatelliteView.systemChangedValue(missionPlan.along, missionPlan.across)
            }

            // The length-based speed is distance per image divided by the camera's seconds per
            // frame, and the lower of that and the saved maxSpeed is kept, e.g. 20 per image over
            // 2 seconds gives 10, and with maxSpeed 8 the result is 8.
            val distancePerFrame = SurveyParameters.getDistancePerImage(
                missionPlan.altitude.toDouble(),
                missionPlan.along,
                activity.drone.camera
            )
            val maxSpeedByLength = Math.min(
                distancePerFrame / activity.drone.camera.secPerFrame,
                missionPlan.maxSpeed
            )

            activity.missionPlanner.mission.distancePerImage = distancePerFrame
            activity.missionPlanner.mission.passToPass = (
                SurveyParameters.getPassToPassDistance(
                    missionPlan.altitude.toDouble(),
                    missionPlan.across,
                    activity.drone.camera
                )
            )

            // Spot plans take the saved maximum speed directly; other types use the capped value.
            if (missionPlan.type == MMEMissionType.SPOT.rawValue)
            {
                activity.missionPlanner.mission.surveySpeed = missionPlan.maxSpeed
            }
            else
            {
                activity.missionPlanner.mission.surveySpeed = maxSpeedByLength
            }

            activity.missionPlanner.mission.surveyAltitude = missionPlan.altitude.toDouble()

            Log.d("TESTINGALTITUDE", "mission plan altitude = " + missionPlan.altitude)

            // Resolution is computed at altitude minus ground offset, e.g. altitude 100 with
            // offset 20 uses 80.
            activity.missionPlanner.groundResolutionCmPx = (
                SurveyParameters.getGroundResolution(missionPlan.altitude - missionPlan.offset, activity.drone.camera)
            )
            activity.layoutDetailPanel.infoView.updateSurveySpeedLabel(maxSpeedByLength)

            activity.missionPlanner.setUserMaximumSpeed(missionPlan.maxSpeed, false)
            activity.missionPlanner.setSurveySpeed(maxSpeedByLength, false)
            if (activity.missionPlanner.mission.missionType !== MMEMissionType.SAMPLING || activity.missionPlanner.mission.missionType === MMEMissionType.LINEAR) {
            }

            activity.missionPlanner.setGroundOffset(missionPlan.offset, false)

            activity.missionPlanner.setStopToImage(missionPlan.isStopToImage, false)

            // A saved limit close to the drone's full flight time falls back to the full time with the timer off
            if (missionPlan.maxBatt > activity.drone.flightTimeInMin - 0.9) {
                // E.g. with a 25-minute flight time the threshold is 24.1: a saved 24.5 becomes 25
                // with the timer off, while a saved 20 stays 20 with the timer on.
                activity.missionPlanner.mission
                    .maxDurationByBattery = activity.drone.flightTimeInMin
                activity.missionPlanner.mission.batteryTimerEnabled = false
            } else {
                activity.missionPlanner.mission.maxDurationByBattery = missionPlan.maxBatt
                activity.missionPlanner.mission.batteryTimerEnabled = true
            }

            // The label and the slider show the saved maxBatt even when the mission value was
            // replaced by the full flight time above.
            activity.flightStatsPanel.updateFlightTimeLimitLabel(missionPlan.maxBatt)
            // The slider's upper bound is ten minutes below the drone's flight time, e.g. 15 for a
            // 25-minute drone.
            activity.optionsMenuPanel.maxTimeSatelliteView.updateWithNewMaxValue(
                activity.drone.flightTimeInMin - 10.0
            )
            activity.optionsMenuPanel.maxTimeSatelliteView.systemChangedValue(missionPlan.maxBatt)
            activity.missionPlanner.mission.stopToImage = missionPlan.isStopToImage
            activity.missionPlanner.setStopToImage(missionPlan.isStopToImage, false)

            activity.missionPlanner.updateOnlySurveyArea(true)

            // The saved polyline becomes the flight path; the map then centres on the polygon's
            // centre of mass at zoom 16 when one exists.
            activity.missionPlanner.updateFlightPlanWithLocations(missionPlan.polyline)
            val surveyArea = MMEPolygon(missionPlan.polygon)
            val location = surveyArea.centerMass()
            if (location != null) {
                activity.mmeMapView.zoomTo(location, 16.0)
            }

            Log.d("TESTINGGIMBAL", "MissionARchiver: loadMissionVariablesFromMissionPlan: " + missionPlan.gimbalAngle)
            activity.missionPlanner.mission.gimbalAngle = missionPlan.gimbalAngle

            // Shows the angle's string form followed by a degree sign.
            activity.gimbalSettingsView.angleLabel.text = missionPlan.gimbalAngle.toString() + "°"

            activity.missionPlanner.lockFlightPlan()

            activity.missionPlanner.mission.isVideoMission = activity.mmeUserDefaults.getStringValue("dataCaptureFormat").equals("video")

            // Reached only when droneHandlers is non-empty, so listeners hear nothing on the other
            // path through this method.
            delegate.missionLoaded()
        }
    }

    /**
     * Entry point. Reads the saved active plans through a callback and looks only at the first
     * entry. With saved progress, a differing already-loaded plan prompts Clear or Continue, while
     * a matching one or none resumes directly. With no saved progress, a loaded plan is reapplied,
     * otherwise defaults and any selected boundary are loaded.
     */
    fun loadArchive() {
        //Load missionPlan from unfinished mission

        MMEFileUtilities.readFromActiveMissionPlansFile(activity.accountManager.application) { activeMissionPlans ->
            if (!activeMissionPlans.isEmpty()) {
                val activeMissionPlan = activeMissionPlans[0]
                val previousLoadedMissionPlan = activity.loadedMissionPlan
                if (previousLoadedMissionPlan != null) {
                    // Only differing UUIDs ask the user; nothing is loaded until one of the two
                    // buttons is pressed.
                    if (previousLoadedMissionPlan.uuid != activeMissionPlan.missionPlan.uuid) {
                        val message = MMEAlertMessagePackage(activity)
                        message.title =
                            activity.resources.getString(R.string.archiver_previous_progress_warning_title)
                        message.message =
                            activity.resources.getString(R.string.archiver_previous_progress_warning_message)

                        message.addCustomButton(
                            activity.resources.getString(R.string.clearButtonTitle),
                            {
                                // Clear wipes the saved active flight data, drops the planner's
                                // active plan and reapplies the already-loaded plan without any
                                // progress.
                                activity.activeFlightArchiver.clearActiveFlightData(
                                    activity.accountManager.application
                                ) { mmeError ->
                                    activity.missionPlanner.activeMissionPlan = null
                                    loadBaseMissionFromMissionPlan(previousLoadedMissionPlan)
                                }
                            })

                        message.addCustomButton(
                            activity.resources.getString(R.string.continueButtonTitle),
                            {
                                loadActiveMissionPlan(activeMissionPlan)
                            })

                        activity.messageManager.present(message, true)
                    } else {
                        loadActiveMissionPlan(activeMissionPlan)
                    }
                }

                if (previousLoadedMissionPlan == null) {
                    loadActiveMissionPlan(activeMissionPlan)
                }
            } else {
                val previousLoadedMissionPlan = activity.loadedMissionPlan

                if (previousLoadedMissionPlan != null) {
                    loadBaseMissionFromMissionPlan(previousLoadedMissionPlan)
                }

                if (previousLoadedMissionPlan == null) {
                    // Defaults load first, then a KML boundary, then an MME boundary; if both are
                    // selected the MME overlay replaces the KML one through loadCommonBoundary's
                    // removal step.
                    activity.missionPlanner.loadDefaultUserDefinableMissionParameters()
                    if (activity.selectedKMLBoundary != null) {
                        loadKMLBoundary()
                    }
                    if (activity.selectedMMEBoundary != null) {
                        loadMMEBoundary()
                    }

                    activity.layoutDetailPanel.hideTrashButton()

                    // This path never runs loadMissionVariablesFromMissionPlan, so it signals the
                    // delegate itself.
                    delegate.missionLoaded()
                }
            }
        }
    }
}
