/*
 * Decides, before a waypoint flight, which survey corner the mission starts from and which
 * coordinator state takes over next. go() checks the survey corners, the drone's red-dot flag and
 * the mission's previous target index. It then either shows a "mapping complete" alert that leads
 * back to the neutral state, or sets surveyCornerStartIndex and goes on to a terrain alert. That
 * alert hands control to the flat or terrain-aware coordinator by putting a new state into
 * machine.state and calling its go(). Along the way it writes the mission's start index, the
 * drone's photo count and the image-count label.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.view.View
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.pridevan.mappilotproandroid.R as AppR

class WaypointMissionCoordinatorPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    /**
     * Every branch ends in an alert or a state change, and each one returns at once. The next step
     * runs only from an alert button or from the state that was swapped in.
     */
    override fun go() {
        // Check for invalid survey corners.
        if (activity.missionPlanner.surveyCornerLocations.size < 2) {
            // Fewer than two corners, none included, stops the flight here. The alert's OK button
            // goes back to the neutral state.
            invalidSurveyCornersError()
            return
        }

        /////////
        //  Valid mission, reached the red dot
        if (drone.missionExecutioner.redDotReached &&
                (activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex > 0 || activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex >= activity.missionPlanner.surveyCornerLocations.size))
        {
            // Mapping is already complete, reset and go back to the neutral state.
            activity.missionPlanner.mission.surveyCornerStartIndex = 0
            // The photo count and its label are cleared together, so the panel shows "-" rather
            // than an old count.
            drone.missionExecutioner.photoCount = 0
            activity.flightStatsPanel.infoView.imageCountLabel.text = "-"
            val mmeamp = MMEAlertMessagePackage(activity)
            mmeamp.title = activity.resources.getString(AppR.string.makewaypointpfstate_mapping_is_already_complete_title)
            mmeamp.message = activity.resources.getString(AppR.string.makewaypointpfstate_mapping_is_already_complete_message)
            mmeamp.addOKButton {
                goToNeutralState()
            }
            activity.messageManager.present(mmeamp, true)
            return
        }
        /////////
        //  Valid mission, work out where to start
        else
        {
            // Resume from the previous flight's survey corner target, don't start at 0
            if ((activity.missionPlanner.newTempAbandonmentPoint != null &&
                 activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex != 0) ||
                activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex != 0)
            {
                // Resumes from the stored target. For example, with a previous target index of 3,
                // the flight starts at corner 3. This branch is taken whenever that index is
                // non-zero, whether or not a temporary abandonment point exists.
                activity.missionPlanner.mission.surveyCornerStartIndex = activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex
                // A negative stored index, such as -1, also reaches this branch and is clamped to
                // 0 here. The photo count is not reset in that case.
                if(activity.missionPlanner.mission.surveyCornerStartIndex < 0) activity.missionPlanner.mission.surveyCornerStartIndex = 0
            }
            else // Start over
            {
                // Starting over also clears the photo count and its label, the same way the
                // completed-mapping paths do.
                activity.missionPlanner.mission.surveyCornerStartIndex = 0
                drone.missionExecutioner.photoCount = 0
                activity.flightStatsPanel.infoView.imageCountLabel.text = "-"
            }
            /////////
            //  Start index is past the last survey corner and this is no victory lap
            if (!(activity.missionPlanner.mission.surveyCornerStartIndex < activity.missionPlanner.surveyCornerLocations.size || activity.missionPlanner.mission.isVictoryLap)) // Nothing left to fly, reset and go back to the neutral state
            {
                // With 4 corners and a start index of 4, and no victory lap, nothing is left to
                // fly. The index is reset to 0 so the next attempt starts at the first corner.
                activity.missionPlanner.mission.surveyCornerStartIndex = 0
                drone.missionExecutioner.photoCount = 0
                activity.flightStatsPanel.infoView.imageCountLabel.text = "-"
                val mmeamp: MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                mmeamp.title = activity.resources.getString(AppR.string.makewaypointpfstate_mapping_is_already_complete_title)
                mmeamp.message = activity.resources.getString(AppR.string.makewaypointpfstate_mapping_is_already_complete_message)
                mmeamp.addOKButton {
                    goToNeutralState()
                }
                activity.messageManager.present(mmeamp, true)
                return
            }
            else
            {
                // Clear the temporary abandonment point
                activity.missionPlanner.newTempAbandonmentPoint = null
                // An abandoned flight path exists, show the restarting mission alert first
                if (activity.missionPlanner.flightPathAbandonedLoc != null)
                {
                    // The restarting alert's OK button leads into the terrain alert. The terrain
                    // choice therefore comes only after the restart is acknowledged.
                    val mmeamp: MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
                    mmeamp.title = activity.resources.getString(AppR.string.makewaypointpfstate_restarting_mission_alert_title)
                    mmeamp.message = activity.resources.getString(AppR.string.makewaypointpfstate_restarting_mission_alert_message)
                    mmeamp.addOKButton {
                        showTerrainUploadAlert()
                    }
                    activity.messageManager.present(mmeamp, true)
                } else {
                    showTerrainUploadAlert()
                }
                return
            }
        }
    }

    private fun continueWithOutTerrainProcedure() {
        // Hides the terrain panel and idles the terrain manager before handing control to the flat
        // coordinator.
        activity.terrainPanel.visibility = View.GONE
        activity.terrainManager.state = TerrainManagerState.IDLE
        goToFlatState()
    }

    private fun goToFlatState() {
        val state: FlatWaypointMissionCoordinatorPFState = FlatWaypointMissionCoordinatorPFState(machine, drone, activity)
        // machine.state is assigned before go() runs, so the new state is the current one while it
        // executes and while it makes its own transitions.
        machine.state = state
        machine.state.go()
    }

    private fun goToTerrainState() {
        val state: TerrainAwareWaypointMissionCoordinatorPFState = TerrainAwareWaypointMissionCoordinatorPFState(machine, drone, activity)
        machine.state = state
        machine.state.go()
    }

    /**
     * The title and message are literal text here, unlike the other alerts, which read string
     * resources.
     */
    private fun invalidSurveyCornersError() {
        val mmeamp: MMEAlertMessagePackage = MMEAlertMessagePackage(activity)
        mmeamp.title = "Missing survey corner locations"
        mmeamp.message = "Cannot proceed with mission because there are no survey corner locations."
        mmeamp.addOKButton {
            goToNeutralState()
        }
        activity.messageManager.present(mmeamp, true)
    }

    private fun showTerrainUploadAlert() {
        val initialMessage = activity.resources.getString(R.string.terrain_upload_alert_message)
        val dataSource = activity.terrainDataSourceManager.dataSource
        // With no terrain data source, no alert is shown and the flat procedure runs straight
        // away.
        if (dataSource == null) {
            continueWithOutTerrainProcedure()
            return
        }

        val gsdString = if (activity.isMetric) {
            // gsd_cm is divided by 100.0 to give metres. For example, 250 cm becomes 2.5, which is
            // formatted with the source name. The imperial branch passes the same metre value to
            // GeoUtilities.feetFrom.
            activity.resources.getString(R.string.terrain_upload_alert_message_current_source_metric, dataSource.name, dataSource.gsd_cm / 100.0)
        } else {
            activity.resources.getString(R.string.terrain_upload_alert_message_current_source_imperial, dataSource.name, GeoUtilities.feetFrom(dataSource.gsd_cm / 100.0))
        }

        // The source line is appended directly after the base message, with nothing inserted
        // between the two strings.
        val message = initialMessage + gsdString

        val mmeamp = MMEAlertMessagePackage(activity).apply {
            title = activity.resources.getString(R.string.terrain_upload_alert_title)
            this.message = message
            // There are three choices. Cancel resets the state machine, the "no" button flies flat
            // without terrain, and OK switches to the terrain-aware coordinator.
            addCancelButton { machine.reset() }
            addCustomButton(activity.resources.getString(com.pridevan.mappilotproandroid.R.string.noButtonTitle)) {
                continueWithOutTerrainProcedure()
            }
            addOKButton { goToTerrainState() }
        }

        activity.messageManager.present(mmeamp, true)
    }
}
