package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.view.View
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

/**
 * Utilities for hiding and showing flight control panels
 */

class PanelPresenter constructor(activityInit: NewMissionActivity) {

    var activity: NewMissionActivity = activityInit

    // Shows the flight control panels once a GPS-locked drone is connected or a drone is being exported
    fun showFlightControlPanels() {

        // Panels appear only for a connected, GPS-locked drone, or while exporting.
        if ((activity.droneHandler?.myDrone != null && activity.mmeMapView.droneIsGPSLocked) || activity.drone.exportingDrone) {

            activity.optionsMenuPanel.directionIndicatorSatelliteView.visibility = View.VISIBLE

            // This check keeps the entrance animation from replaying when the panel is already
            // visible.
            if (activity.flightControlPanel.visibility != View.VISIBLE) {


                activity.flightControlPanel.animateInitialShowing()
                // The stats panel stays hidden while exporting.
                if (!activity.drone.exportingDrone) {
                    activity.flightStatsPanel.animateInitialShowing()
                }
            }
        }
    }

    /**
     * Hides instantly without animation; GONE also removes the panels from layout.
     */
    fun hideFlightControlPanels() {

        activity.optionsMenuPanel.directionIndicatorSatelliteView.visibility = View.GONE
        activity.flightControlPanel.visibility = View.GONE
        activity.flightStatsPanel.visibility = View.GONE
    }
}
