/*
 * Mirrors the in-progress flight into the active mission plans file. When a flight starts without
 * error, saveActiveFlight builds an ActiveMissionPlan from the activity's planner, map annotations
 * and drone state, then starts a repeating timer that rewrites the file. Camera, flight-controller
 * and mission callbacks change that shared plan in place, so each timer tick saves the latest
 * values. Landing or a mission exit stops the timer after one final write, while surveyingEnded
 * deletes the file and drops the plan before stopping.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID

// This class reflects the active flight in the active mission plans file
class ActiveFlightArchiver(newMissionActivityInit: NewMissionActivity): MMECameraObserver, MMEFlightControllerObserver, MMEMissionExecutionerObserver {
    var newMissionActivity = newMissionActivityInit

    /**
     * Null whenever no flight is being archived; every callback and updateFile then does nothing.
     */
    private var activeMissionPlan: ActiveMissionPlan? = null
    private var timer: MMETimer? = null

    // Observer
    override var observerName: String? = "ActiveFlightArchiver"

    /**
     * Writes the current plan as a one-element list; does nothing when the plan is null.
     */
    private fun updateFile() {
        activeMissionPlan?.let {
            MMEFileUtilities.writeToActiveMissionPlansFile(mutableListOf(it), newMissionActivity.accountManager.application){

            }
        }
    }

    /**
     * Records the aircraft's location at each captured image; skipped when the location or the
     * plan is missing.
     */
    override fun cameraGenerated(media: MMEMediaFile) {
        this.newMissionActivity.drone.flightController?.state?.acLocation?.let {
            activeMissionPlan?.imageLocations?.add(it)
        }
    }

    /**
     * The plan is nulled before deletion so a pending timer tick cannot recreate the file; the
     * completion always receives null.
     */
    fun clearActiveFlightData(application: MMEApplication, completionHandler: (MMEError?) -> Unit) {
        activeMissionPlan = null
        val activeMissionPlansPath = MMEFileUtilities.getAppSupportPath(application) + "ActiveMissionPlans.json"
        val file = activeMissionPlansPath.let { File(it) }
        if (file.exists()) {
            file.delete()
        }
        completionHandler(null)
    }

    override fun flightControllerActiveFlightLoc(activeFlightLocation: MMELocation) {
        // Invalid fixes are ignored, so the last valid location stays in the plan.
        if (activeFlightLocation.isValid) {
            activeMissionPlan?.currentLoc = activeFlightLocation
        }
    }

    override fun flightStarted(error: MMEError?) {
        if (error == null) {
            saveActiveFlight() {
            }
        }
    }

    override fun missionExited(event: MMEMissionExitEvent) {
        // Only an explicit true records the exit point; false or null skips it, and archiving
        // stops either way.
        if (event.surveying == true) {
            activeMissionPlan?.abandonmentPoints?.add(event.exitLocation)
        }

        stopArchiving()
    }

    /**
     * Stops whether or not the mission completed, leaving the last state written to the file.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {
        stopArchiving()
    }

    override fun reachedWaypoint(location: MMELocation, index: Int) {
        activeMissionPlan?.let { plan ->
            plan.savedSurveyCornerTargetIndex = newMissionActivity.drone.missionExecutioner.surveyCornerTargetIndex
        }
    }

    fun saveActiveFlight(completionHandler: (error: MMEError?) -> Unit) {
        // Cleared first so an early return or a missing aircraft location leaves no stale plan
        // behind.
        activeMissionPlan = null

        // For example, latitude 51.50735 gives "Lat: 51.507"; with no home location each value is
        // formatted as null.
        val homeText = String.format(Locale.US, "Lat: %.3f Lon: %.3f", newMissionActivity.findHomeLocation()?.coordinate?.latitude, newMissionActivity.findHomeLocation()?.coordinate?.longitude)

        val randomLocation = MMELocation(-580.0, -200.0, 0.0)

        // Prefers the flight controller's home point, then the activity's home location, then a
        // fixed fallback; any location failing isValid ends the method without a plan.
        val hpLocation = newMissionActivity.drone.flightController?.state?.hpLocation ?: newMissionActivity.findHomeLocation() ?: randomLocation
        if (!hpLocation.isValid) {
            return
        }

        val uuid = UUID.randomUUID().toString().uppercase()
        // When the planner has a UUID, planUUID and missionUUID are the same value; otherwise each
        // is a separate random uppercase UUID.
        val planUUID = newMissionActivity.missionPlanner.missionPlanUUID ?: uuid

        val newMissionUUID = UUID.randomUUID().toString().uppercase()
        val missionUUID = newMissionActivity.missionPlanner.missionPlanUUID ?: newMissionUUID

        val boundaryMarkerLocations = newMissionActivity.mmeMapView.annotationPresenter.boundaryMarkerLocations

        val missionPlan = MissionPlan(homeText, DateHandler.shortStringFromDate(Date()),
                hpLocation, planUUID, newMissionActivity.drone.camera.settingsNumber, "",
                null, newMissionActivity.missionPlanner.surveyCornerLocations, boundaryMarkerLocations.toMutableList(), newMissionActivity.missionPlanner.mission)

        val imageLocations = mutableListOf<MMELocation>()
        for (imagePoint in (newMissionActivity.mmeMapView.annotationPresenter.imagePointAnnotations)) {
            imageLocations.add(imagePoint.loc)
        }

        val abandonmentPointLocations = mutableListOf<MMELocation>()
        for (abandonmentPoint in (newMissionActivity.mmeMapView.annotationPresenter.abandonmentPointAnnotations)) {
            abandonmentPointLocations.add(abandonmentPoint.loc)
        }

        // The plan and timer are only created when the aircraft location is known.
        this.newMissionActivity.drone.flightController?.state?.acLocation?. let {
                val currentMissionIndex = newMissionActivity.missionPlanner.mission.microMissionIndex

                activeMissionPlan = ActiveMissionPlan(imageLocations, abandonmentPointLocations,
                        newMissionActivity.drone.missionExecutioner.surveyCornerTargetIndex, it,
                        missionUUID, currentMissionIndex, missionPlan)

                // Stops any existing timer so two repeating timers never write at once.
                timer?.stop()
                // Writes once immediately instead of waiting for the first tick.
                updateFile()

                timer = MMETimer().apply {
                    startRepeating(250) {
                        this@ActiveFlightArchiver.updateFile()
                    }
                }
        }
    }

    fun stopArchiving() {
        timer?.stop()
        timer = null
        updateFile()
    }

    /**
     * The clear runs first, so the final write in stopArchiving finds a null plan and does not
     * recreate the deleted file.
     */
    override fun surveyingEnded() {
        clearActiveFlightData(newMissionActivity.accountManager.application) {
            stopArchiving()
        }
    }
}
