/*
 * Builds a terrain-following waypoint mission as one step of the pre-flight state machine, then
 * checks the return-to-home height before the flow moves on. go() checks a terrain-aware login. On
 * a valid status, findCorrectGenerator lays down flat waypoints and shows their terrain profile;
 * any other status offers an upload without terrain. The public terrainWasAccepted and
 * terrainWasRejected methods resume the flow: acceptance rebuilds the waypoints with a
 * terrain-aware generator and, outside export, compares the drone's go-home height with the
 * highest waypoint. Every path ends in MaxWaypointCheckPFState, the flat coordinator state, a
 * machine reset or the neutral state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.view.View
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.missiongenerators.terrain.SamplingTAWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.SpotTAWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.StopToImageTAWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.TerrainAwareWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.LinearTAExportVideoWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.LinearTAExportWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.TerrainAwareExportVideoWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.TerrainAwareExportWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.Locale

/**
 * Takes the shared machine, drone and activity, and reads and writes their mission, terrain
 * manager and UI state rather than keeping fields of its own.
 */
class TerrainAwareWaypointMissionCoordinatorPFState(
    machine: PreFlightStateMachine,
    drone: MMEDrone,
    activity: NewMissionActivity
) : CommonPFState(machine, drone, activity) {
    /**
     * Reads the go-home height from the drone asynchronously, so the rest of the flow runs inside
     * this callback. A read error shows an alert whose OK button sends the machine to the neutral
     * state.
     */
    private fun checkGoHomeHeightForTerrain() {
        drone.flightController?.getGoHomeHeight { goHomeHeight, error ->
            if (error != null) {
                val mmeAMP = MMEAlertMessagePackage(activity)
                mmeAMP.title = activity.resources
                    .getString(R.string.maketerrainpfstate_go_home_height_error_title)
                mmeAMP.message = activity.resources
                    .getString(R.string.maketerrainpfstate_go_home_height_error_message)
                mmeAMP.addOKButton { goToNeutralState() }
                activity.messageManager.present(mmeAMP, true)
            } else {
                // Assumes that a null error means a height was returned.
                gettingGoHomeWasSuccess(goHomeHeight!!)
            }
        }
    }

    /**
     * Compares the go-home height with the highest uploaded waypoint. The -999 start means any
     * real waypoint altitude replaces it; with no waypoints it stays -999, so the 40 m test is
     * skipped for any ordinary height.
     */
    private fun gettingGoHomeWasSuccess(goHomeHeight: Double) {
        var maxAltitude = -999.0
        for (wp in drone.missionExecutioner.uploadedWaypointsAsLocations) {
            if (wp.altitude > maxAltitude) {
                maxAltitude = wp.altitude
            }
        }
        // Records both values to one decimal in Locale.US, so the flight log uses a dot separator
        // whatever the device language.
        activity.flightLogger.addNewAppTip(
            "maxWPAlt " + String.format(
                Locale.US,
                "%.1f",
                maxAltitude
            ) + " prevRTH " + String.format(Locale.US, "%.1f", goHomeHeight)
        )
        // Example: highest waypoint 90 m, go-home 120 m gives 120 < 130, so the user is prompted.
        // A go-home height of 140 m passes on to the survey-altitude check.
        if (goHomeHeight < maxAltitude + 40) { // less than 40 meters above the highest waypoint
            goHomeHeightUnder40Plus(goHomeHeight, maxAltitude)
            return
        } else if (activity.missionPlanner.mission.surveyAltitude > 122.0) {
            val mmeAMP = MMEAlertMessagePackage(activity)
            mmeAMP.title = activity.resources
                .getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_title)
            // The imperial text converts the metre height to feet before truncating it to an
            // integer.
            mmeAMP.message = if (activity.isMetric) {
                activity.resources
                    .getString(
                        R.string.maketerrainpfstate_rth_height_above_faa_metric,
                        goHomeHeight.toInt()
                    )
            } else {
                activity.resources.getString(
                    R.string.maketerrainpfstate_rth_height_above_faa_imperial,
                    GeoUtilities.feetFrom(goHomeHeight).toInt()
                )
            }
            // OK continues to the next state. The alert is a warning only and does not change the
            // height.
            mmeAMP.addOKButton { goToNext() }
            activity.messageManager.present(mmeAMP, true)
        } else {
            goToNext()
        }
    }

    /**
     * Builds an alert with exactly two buttons: set go-home to the highest altitude, or to that
     * altitude plus 40 m. There is no cancel, so the dialog is left only by choosing one of the
     * two heights.
     */
    private fun goHomeHeightUnder40Plus(goHomeHeight: Double, maxAltitude: Double) {
        val title =
            activity.resources.getString(R.string.maketerrainpfstate_potential_gohome_height_danger_alert_title)
        var message: String
        // find out whether altitude of next highest would exceed 400 feet...
        val alts = 40
        var maximumAltitude = maxAltitude
        // For sampling and spot missions, the mission's safe altitude replaces the waypoint
        // maximum whenever it is higher.
        if (activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING
            || activity.missionPlanner.mission.missionType == MMEMissionType.SPOT
        ) {
            if (activity.missionPlanner.mission.safeAltitude > maximumAltitude) {
                maximumAltitude = activity.missionPlanner.mission.safeAltitude
            }
        }
        // This test uses the safe-altitude-raised value, as do the message and buttons below.
        if (maximumAltitude + alts > 122.0 || goHomeHeight > 122.0) { // remember, the go home height may have been over 400 even though far below this
            // over 400, no longer safe
            message = activity.resources
                .getString(
                    R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_metric,
                    maximumAltitude.toInt(), (maximumAltitude + alts).toInt()
                )
            // The metric message is always built first and then replaced when the user works in
            // imperial units. Example: maximumAltitude 90 m gives 90 + 40 = 130 > 122, so the
            // over-limit text is chosen. A go-home height of 125 m with a maximum of 60 m also
            // selects it.
            if (!activity.isMetric) {
                message = activity.resources
                    .getString(
                        R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_imperial,
                        GeoUtilities.feetFrom(maximumAltitude).toInt(),
                        GeoUtilities.feetFrom(maximumAltitude + alts).toInt()
                    )
            }
        } else {
            // within the FAA limit
            message = activity.resources
                .getString(
                    R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_metric,
                    maximumAltitude.toInt(), (maximumAltitude + alts).toInt()
                )
            // This is the under-limit variant, taken when both the raised altitude and the current
            // go-home height are at most 122 m. Its unit swap works the same way as above.
            if (!activity.isMetric) {
                message = activity.resources
                    .getString(
                        R.string.maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_imperial,
                        GeoUtilities.feetFrom(maximumAltitude).toInt(),
                        GeoUtilities.feetFrom(maximumAltitude + alts).toInt()
                    )
            }
        }
        val mmeAMP = MMEAlertMessagePackage(activity)
        mmeAMP.title = title
        mmeAMP.message = message
        // Button labels are truncated to whole units. Example: 91.7 m shows as "91 m", while the
        // value sent to the drone keeps its fractional part.
        val rtl = (if (!activity.isMetric) {
            (GeoUtilities.feetFrom(maximumAltitude).toInt().toString() + " ft")
        } else {
            (maximumAltitude.toInt().toString() + " m")
        })
        // Both buttons pass metres to setToMaxTAAltitude, even when the labels show feet.
        mmeAMP.addCustomButton(rtl) { setToMaxTAAltitude(maximumAltitude) }
        val rtlp40 = (if (!activity.isMetric) {
            (GeoUtilities.feetFrom(maximumAltitude + alts).toInt().toString() + " ft")
        } else {
            ((maximumAltitude + alts).toInt().toString() + " m")
        })
        mmeAMP.addCustomButton(rtlp40) { setToMaxTAAltitude(maximumAltitude + alts) }
        activity.messageManager.present(mmeAMP, true)
    }

    /**
     * Writes the chosen go-home height in metres. A failure shows the over-max error and goes to
     * the neutral state. Success logs the height and advances to the max-waypoint check.
     */
    private fun setToMaxTAAltitude(maximumAltitude: Double) {
        drone.flightController?.setgoHomeHeightInMeters(maximumAltitude) { error ->
            if (error != null) {
                val mmeAMP = MMEAlertMessagePackage(activity)
                mmeAMP.title = activity.resources
                    .getString(R.string.maketerrainpfstate_go_home_height_error_title)
                mmeAMP.message = activity.resources
                    .getString(R.string.maketerrainpfstate_go_home_height_setting_error_over_max_message)
                mmeAMP.addOKButton { goToNeutralState() }
                activity.messageManager.present(mmeAMP, true)
            } else {
                activity.flightLogger.addNewAppTip(
                    "rth set to " + String.format(
                        Locale.US,
                        "%.1f",
                        maximumAltitude
                    )
                )
                goToNext()
            }
        }
    }

    /**
     * Resets the distance-travelled counter on the activity's drone controller before the login
     * check starts the terrain flow.
     */
    override fun go() {
        val flightController = activity.drone.flightController
        flightController?.distanceTravelled = 0.0
        // Only valid_status continues to terrain generation; every other status type offers the
        // flat-upload alert instead.
        activity.accountManager.checkUserLoginStatus(MMELoginType.TERRAIN_AWARE_LOGIN, activity
        ) { s -> if (s.type == MMELoginStatusCheckType.valid_status) { findCorrectGenerator() } else { showUploadWithoutTerrainAlert() } }
    }

    /**
     * Generates flat waypoints and displays their terrain profile. This method does not change the
     * machine's state, so the flow waits here until terrainWasAccepted or terrainWasRejected is
     * called.
     */
    private fun findCorrectGenerator() {
        val homeLocation = activity.findHomeLocation()
        // A missing home location stops the flow with the drone-location error alert.
        if (homeLocation == null) {
            invalidDroneLocationError()
            return
        }
        // When not exporting, a live aircraft location is required and must be non-null and valid.
        // When exporting, the home location serves as both start and home, and the generator gets
        // the extra true argument.
        if (!drone.exportingDrone) {
            val acLocation = drone.flightController?.state?.acLocation
            if (acLocation == null) {
                invalidDroneLocationError()
                return
            } else if (!acLocation.isValid) {
                invalidDroneLocationError()
                return
            }
            // A temporary flat-coordinator state is used only for its waypoint generation and is
            // never installed in the machine.
            val mCoord = FlatWaypointMissionCoordinatorPFState(machine, drone, activity)
            mCoord.generateFlatWaypoints(acLocation, homeLocation)
        } else { // making to export
            val mCoord = FlatWaypointMissionCoordinatorPFState(machine, drone, activity)
            mCoord.generateFlatWaypoints(homeLocation, homeLocation, true)
        }
        // Zero generated waypoints ends the flow with an error alert; otherwise the profile of the
        // uploaded waypoints goes to the terrain panel.
        if (drone.missionExecutioner.waypointCount == 0) {
            makeErrorAlert("Upload Error", "Unable to generate waypoints")
        } else {
            activity.terrainManager.state = TerrainManagerState.ON_UPLOAD
            activity.terrainPanel.infoView.profile(activity.drone.missionExecutioner.uploadedWaypointsAsLocations)
            val plotView = activity.terrainManager.plotContainer?.plotView
            // Sets the terrain manager as the plot view's delegate, so plot events reach it while
            // the user reviews the profile.
            plotView?.plotDelegate = activity.terrainManager
        }
    }

    /**
     * Asks whether to upload without terrain following. The No button undoes the preview and
     * resets the whole machine, while Continue switches to the flat coordinator state.
     */
    private fun showUploadWithoutTerrainAlert() {
        val title = activity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_continue_to_upload_alert_title)
        val message =
            activity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_continue_to_upload_alert_message)
        val mmeAMP = MMEAlertMessagePackage(activity)
        mmeAMP.title = title
        mmeAMP.message = message
        // Logs the choice to Crashlytics, returns the flight panel to ready-for-upload, removes
        // the map's flight preview and sets the terrain manager to idle before the machine reset.
        mmeAMP.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        ) {
            Firebase.crashlytics
                .log("denied continuing upload without TA")
            activity.flightControlPanel.infoView.readyForUpload()
            activity
                .mmeMapView
                .overlayPresenter
                .removeFlightPreview()
            activity.terrainManager.state = TerrainManagerState.IDLE
            activity.preFlightStateMachine.reset()
        }
        // Closes the terrain panel and idles the terrain manager before goToFlatState starts a
        // fresh flat coordinator.
        mmeAMP.addCustomButton(
            activity.resources.getString(R.string.continueButtonTitle)
        ) {
            Firebase.crashlytics
                .log("continued upload without TA")
            activity.terrainPanel.infoView.goToPlanningFrame()
            activity.terrainPanel.visibility = View.GONE
            activity.terrainManager.state = TerrainManagerState.IDLE
            goToFlatState()
        }
        activity.messageManager.present(mmeAMP, true)
    }

    /**
     * The alert is only presented here, so the IDLE state and delegate below are set before the
     * user presses either button.
     */
    fun terrainWasRejected() {
        activity.terrainPanel.infoView.goToPlanningFrame()
        activity.terrainPanel.animateClosed()
        showUploadWithoutTerrainAlert()
        activity.terrainManager.state = TerrainManagerState.IDLE
        activity.terrainManager.plotContainer?.plotView?.plotDelegate = activity.terrainManager
    }

    /**
     * Rebuilds the mission from the terrain profiler once the user accepts the profile. A missing
     * home location, profiler or valid aircraft location stops it with the location error.
     */
    fun terrainWasAccepted() {
        FirebaseAnalytics.getInstance(activity).logEvent("accepted_terrain_aware", null);
        var survCornerLocs: List<MMELocation>
        activity.terrainManager.plotContainer?.plotView?.plotDelegate = activity.terrainManager
        val homeLocation = activity.findHomeLocation()
        if (homeLocation == null) {
            invalidDroneLocationError()
            return
        }
        val profiler = activity.terrainManager.profiler
        if (profiler == null) {
            invalidDroneLocationError()
            return
        }
        // When exporting, no aircraft location is needed and the home location takes its place.
        val acLocation: MMELocation?
        if (!drone.exportingDrone) {
            acLocation = drone.flightController?.state?.acLocation
            if (acLocation == null) {
                invalidDroneLocationError()
                return
            } else if (!acLocation.isValid) {
                invalidDroneLocationError()
                return
            }
        } else {
            acLocation = homeLocation
        }

        // Takes a copy of the planner's survey corners, which is passed to whichever generator is
        // chosen.
        survCornerLocs = activity.missionPlanner.surveyCornerLocations.toMutableList()

        // Clears the flat waypoints from findCorrectGenerator so that the terrain generator starts
        // from an empty list.
        drone.missionExecutioner.removeAllWaypoints()
        // When exporting, the choice is linear video, linear, then video or default by mission
        // type. Otherwise stopToImage wins over any mission type, followed by sampling, spot and
        // the default terrain generator.
        val mGen: TerrainAwareWaypointMissionGenerator = if (activity.drone.exportingDrone) {
            if (activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR) {
                if (activity.missionPlanner.mission.isVideoMission) {
                    LinearTAExportVideoWaypointMissionGenerator(
                        survCornerLocs,
                        drone,
                        activity.missionPlanner.mission,
                        acLocation,
                        homeLocation,
                        activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera,
                        profiler,
                        activity.missionPlanner.stopToImageLayout
                    )
                } else {
                    LinearTAExportWaypointMissionGenerator(
                        survCornerLocs,
                        drone,
                        activity.missionPlanner.mission,
                        acLocation,
                        homeLocation,
                        activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera,
                        profiler,
                        activity.missionPlanner.stopToImageLayout
                    )
                }
            } else if (activity.missionPlanner.mission.isVideoMission) {
                TerrainAwareExportVideoWaypointMissionGenerator(
                    survCornerLocs, drone, activity.missionPlanner.mission,
                    acLocation, homeLocation, activity.missionPlanner.flightPathAbandonedLoc,
                    drone.camera, profiler, activity.missionPlanner.stopToImageLayout
                )
            } else {
                TerrainAwareExportWaypointMissionGenerator(
                    survCornerLocs, drone, activity.missionPlanner.mission,
                    acLocation, homeLocation, activity.missionPlanner.flightPathAbandonedLoc,
                    drone.camera, profiler, activity.missionPlanner.stopToImageLayout
                )
            }
        } else {
            if (activity.missionPlanner.mission.stopToImage) {
                StopToImageTAWaypointMissionGenerator(
                    survCornerLocs, drone, activity.missionPlanner.mission,
                    acLocation, homeLocation, activity.missionPlanner.flightPathAbandonedLoc,
                    drone.camera, profiler, activity.missionPlanner.stopToImageLayout
                )
            } else {
                // Sampling and spot generators are built and run here, and their return skips the
                // shared makeMission call at the end. The spot generator also receives the
                // planner's spot-check algorithm.
                if (activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
                    SamplingTAWaypointMissionGenerator(
                        survCornerLocs, drone, activity.missionPlanner.mission,
                        acLocation, homeLocation, activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera, profiler, activity.missionPlanner.stopToImageLayout
                    ).makeMission {
                        finishedMakingMission()
                    }
                    return
                }
                if (activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
                    SpotTAWaypointMissionGenerator(
                        survCornerLocs,
                        drone,
                        activity.missionPlanner.mission,
                        acLocation,
                        homeLocation,
                        activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera,
                        profiler,
                        activity.missionPlanner.stopToImageLayout,
                        activity.missionPlanner.spotCheckAlgorithm
                    ).makeMission {
                        finishedMakingMission()
                    }
                    return
                }
                TerrainAwareWaypointMissionGenerator(
                    survCornerLocs, drone, activity.missionPlanner.mission,
                    acLocation, homeLocation, activity.missionPlanner.flightPathAbandonedLoc,
                    drone.camera, profiler, activity.missionPlanner.stopToImageLayout
                )
            }
        }
        // The generator reports completion through this callback, which decides whether the
        // go-home check runs.
        mGen.makeMission {
            finishedMakingMission()
        }
    }

    /**
     * Passes the location message as the alert title and an empty body.
     */
    private fun invalidDroneLocationError() {
        val message = activity.resources
            .getString(R.string.makewaypointpfstate_drone_location_error_message)
        makeErrorAlert(message, "")
    }

    /**
     * Exported missions skip the go-home height check, since it reads from a connected flight
     * controller.
     */
    private fun finishedMakingMission() {
        if (activity.drone.exportingDrone) {
            goToNext()
        } else {
            checkGoHomeHeightForTerrain()
        }
    }

    /**
     * Installs a new flat coordinator as the machine's state and starts it. The assignment must
     * come first, so that go() runs as the current state.
     */
    private fun goToFlatState() {
        machine.state = FlatWaypointMissionCoordinatorPFState(machine, drone, activity)
        machine.state.go()
    }

    /**
     * Marks the terrain manager and the mission as terrain-adjusted before the max-waypoint check
     * state is installed and started, so that state sees the flags.
     */
    override fun goToNext() {
        activity.terrainManager.state = TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED
        activity.missionPlanner.mission.isTerrainAdjusted = true
        machine.state = MaxWaypointCheckPFState(machine, drone, activity)
        machine.state.go()
    }

    /**
     * Every alert built here leaves through OK to the neutral state.
     */
    private fun makeErrorAlert(title: String, message: String) {
        val mmeAMP = MMEAlertMessagePackage(activity)
        mmeAMP.title = title
        mmeAMP.message = message
        mmeAMP.addOKButton { goToNeutralState() }
        activity.messageManager.present(mmeAMP, true)
    }
}
