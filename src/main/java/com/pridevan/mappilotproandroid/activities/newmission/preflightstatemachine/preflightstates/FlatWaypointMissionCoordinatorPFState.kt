/*
 * Builds a flat waypoint mission by choosing a mission generator from the drone's export mode and
 * the mission type, then moves the pre-flight machine on to the waypoint-count check. go() first
 * resolves the home location and, for a non-exporting drone, a valid live aircraft location. It
 * then calls generateFlatWaypoints and goToNext in that order. Every generator is given the same
 * survey area, drone, mission, both locations, abandoned-path location, camera and layout, and its
 * makeMission completion lambda is empty. A missing location instead raises an alert whose OK
 * button sends the machine back to its neutral state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPolygonHandler
import com.pridevan.dronekitlibrary.missiongenerators.flat.BasicWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.SamplingWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.SpotWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.StopToImageWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.export.BasicWaypointExportMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.export.BasicWaypointExportVideoMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.export.LinearWaypointExportMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.flat.export.LinearWaypointExportVideoMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

/**
 * Passes the machine, drone and activity to CommonPFState, which supplies those references and the
 * state-switching calls used here.
 */
class FlatWaypointMissionCoordinatorPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) :
    CommonPFState(machine, drone, activity) {




    /**
     * Shows the localized location error as the alert title and leaves the message body empty, so
     * the user sees a single line.
     */
    private fun invalidDroneLocationError() {
        val message = activity.resources.getString(R.string.makewaypointpfstate_drone_location_error_message)

        makeErrorAlert(message, "")
    }

    /**
     * Pressing OK is the only way out of this alert, and it returns the machine to the neutral
     * state rather than continuing the pre-flight sequence.
     */
    private fun makeErrorAlert(title: String, message: String) {
        val alert = MMEAlertMessagePackage(activity)

        alert.title = title
        alert.message = message

        alert.addOKButton {
            goToNeutralState()
        }

        activity.messageManager.present(alert, true)
    }


    /**
     * acLoc is the aircraft location and hp the home location as resolved by go(). Setting
     * overrideExport to true sends an exporting drone through the live-flight generators; go()
     * never sets it, so it stays false there.
     */
    fun generateFlatWaypoints(
        acLoc: MMELocation,
        hp: MMELocation,
        overrideExport: Boolean = false
    ) {



        // toMutableList gives the generators a new list, so the planner's own corner list is not
        // handed to them directly.
        val surveyArea =  activity.missionPlanner.surveyCornerLocations.toMutableList()
        val missionType = activity.missionPlanner.mission.missionType
        // The export branch runs only when the drone exports and overrideExport is false. Any
        // other combination falls through to the live-flight generators below.
        if (drone.exportingDrone && !overrideExport) {
            when (missionType) {
                // Linear export splits on isVideoMission, picking the video or the still-image
                // linear export generator.
                MMEMissionType.LINEAR -> {
                    if (activity.missionPlanner.mission.isVideoMission) {
                        val generator = LinearWaypointExportVideoMissionGenerator(
                            surveyArea,
                            drone,
                            activity.missionPlanner.mission,
                            acLoc,
                            hp,
                            activity.missionPlanner.flightPathAbandonedLoc,
                            drone.camera,
                            activity.missionPlanner.stopToImageLayout
                        )
                        generator.makeMission { }
                    } else {
                        val generator = LinearWaypointExportMissionGenerator(
                            surveyArea,
                            drone,
                            activity.missionPlanner.mission,
                            acLoc,
                            hp,
                            activity.missionPlanner.flightPathAbandonedLoc,
                            drone.camera,
                            activity.missionPlanner.stopToImageLayout
                        )
                        generator.makeMission { }
                    }
                }
                // In export mode SPOT uses the same generator as live flight but skips the line
                // grouping and map overlays that the live branch draws.
                MMEMissionType.SPOT -> {
                    val generator = SpotWaypointMissionGenerator(
                        surveyArea,
                        drone,
                        activity.missionPlanner.mission,
                        acLoc,
                        hp,
                        activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera,
                        activity.missionPlanner.spotCheckAlgorithm,
                        activity.missionPlanner.stopToImageLayout
                    )

                    generator.makeMission { }

                }
                else -> {
                    // Every other type, including NORMAL, GRID and SAMPLING, lands here during
                    // export. It uses the basic export generators, so sampling safe zones are not
                    // built in this branch.
                    if (activity.missionPlanner.mission.isVideoMission) {
                        val generator = BasicWaypointExportVideoMissionGenerator(
                            surveyArea,
                            drone,
                            activity.missionPlanner.mission,
                            acLoc,
                            hp,
                            activity.missionPlanner.flightPathAbandonedLoc,
                            drone.camera,
                            activity.missionPlanner.stopToImageLayout
                        )
                        generator.makeMission { }
                    } else {
                        val generator = BasicWaypointExportMissionGenerator(
                            surveyArea,
                            drone,
                            activity.missionPlanner.mission,
                            acLoc,
                            hp,
                            activity.missionPlanner.flightPathAbandonedLoc,
                            drone.camera,
                            activity.missionPlanner.stopToImageLayout
                        )
                        generator.makeMission { }
                    }
                }
            }
        } else {

            // A type with no generator here (anything not listed) builds nothing, yet go still
            // moves on to the waypoint check.
            when (missionType) {
                // These three types share one path. stopToImage alone decides between the
                // stop-to-image generator and the basic one.
                MMEMissionType.NORMAL, MMEMissionType.GRID, MMEMissionType.LINEAR -> {
                    if (activity.missionPlanner.mission.stopToImage) {
                        val generator = StopToImageWaypointMissionGenerator(
                            surveyArea,
                            drone,
                            activity.missionPlanner.mission,
                            acLoc,
                            hp,
                            activity.missionPlanner.flightPathAbandonedLoc,
                            drone.camera,
                            activity.missionPlanner.stopToImageLayout
                        )
                        generator.makeMission { }
                    } else {
                        val generator = BasicWaypointMissionGenerator(
                            surveyArea,
                            drone,
                            activity.missionPlanner.mission,
                            acLoc,
                            hp,
                            activity.missionPlanner.flightPathAbandonedLoc,
                            drone.camera,
                            activity.missionPlanner.stopToImageLayout
                        )
                        generator.makeMission { }
                    }
                }
                MMEMissionType.SAMPLING -> {
                    // The up-and-overs stay inside the boundary scaled as the planner scales it.
                    val safeZones = ArrayList<List<MMELocation>>()
                    // The zones come from the map's boundary markers, not from the survey corners.
                    // If scaleConcave returns null, nothing is added and the generator receives an
                    // empty safe-zone list.
                    MMEPolygonHandler.scaleConcave(MMEPolygon(activity.mmeMapView.annotationPresenter.boundaryMarkerLocations.toMutableList()), 25.0, true)?.let { safeZones.add(it.locs) }
                    val generator = SamplingWaypointMissionGenerator(
                        surveyArea,
                        drone,
                        activity.missionPlanner.mission,
                        acLoc,
                        hp,
                        activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera,
                        safeZones,
                        activity.missionPlanner.upAndOverAlgorithm,
                        activity.missionPlanner.stopToImageLayout
                    )
                    generator.makeMission { }
                }
                MMEMissionType.SPOT -> {
                    val generator = SpotWaypointMissionGenerator(
                        surveyArea,
                        drone,
                        activity.missionPlanner.mission,
                        acLoc,
                        hp,
                        activity.missionPlanner.flightPathAbandonedLoc,
                        drone.camera,
                        activity.missionPlanner.spotCheckAlgorithm,
                        activity.missionPlanner.stopToImageLayout
                    )
                    generator.makeMission { }
                    // Line groupings are computed only after makeMission has run. The three
                    // overlay calls below read the safe, survey and vertical-stack paths from the
                    // algorithm afterwards, so this order must be kept.
                    activity.missionPlanner.spotCheckAlgorithm.findLineGroupings()

                    activity.mmeMapView.overlayPresenter.makeSafeHeightPaths(activity.missionPlanner.spotCheckAlgorithm.safePaths)
                    activity.mmeMapView.overlayPresenter.makeSurveyHeightPaths(activity.missionPlanner.spotCheckAlgorithm.surveyPaths)
                    activity.mmeMapView.overlayPresenter.makeVerticalStackPaths(activity.missionPlanner.spotCheckAlgorithm.verticalStacks)

                }
                else -> {

                }
            }

        }

        // The count is read through activity.drone, not the drone field, and it is logged whatever
        // branch ran, including the empty else branch.
        Log.d(
            "TESTING",
            "FlatWaypointMissionCoordinator: made mission with " + activity.drone.missionExecutioner.waypointCount + " waypoints uploaded"
        )
    }

    /**
     * Home location and aircraft location are both required before any generation starts. Each
     * failure shows the error alert and leaves this state without calling goToNext.
     */
    override fun go() {


        activity.findHomeLocation()?.let {

                val acLoc: MMELocation
                if (drone.exportingDrone) {
                    // An exporting drone has no live position, so the home location stands in for it
                    acLoc = it

                } else {
                    // A null flight controller, state or acLocation triggers the error. Because
                    // let and run are inline, the return leaves go() itself, so nothing is
                    // generated.
                    acLoc = drone.flightController?.state?.acLocation ?: run {
                        invalidDroneLocationError()
                        return
                    }
                    // A location object that is present but not valid is rejected the same way as
                    // a missing one.
                    if (!acLoc.isValid) {
                        invalidDroneLocationError()
                        return
                    }
                }

                // The home location found above is passed as hp. For an exporting drone it is also
                // acLoc, so both arguments are the same location.
                generateFlatWaypoints(acLoc, it)
                goToNext()


        } ?: run {

                // With no home location neither generation nor the waypoint check runs; the only
                // way on is through the alert.
                invalidDroneLocationError()
        }
    }

    /**
     * Replaces this state with the max-waypoint check. The state is assigned to the machine before
     * its go() is called, so that state is already current while it runs.
     */
    override fun goToNext() {
        val preflightState = MaxWaypointCheckPFState(machine, drone, activity)
        machine.state = preflightState
        machine.state.go()


    }


}
