/*
 * Applies a chosen flight duration: it saves the duration as the "MaxBattery" preference, sets the
 * mission's battery limit and timer, refreshes two displays, and recomputes the corners only when
 * asked.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning.surveyparameters

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner

class FlightDurationSurveyParameter (missionPlannerInit: MissionPlanner){

    var missionPlanner = missionPlannerInit

    fun set(duration: Double, updateCorners: Boolean) {
        val activity = missionPlanner.activity
        MMEUserDefaults.getInstance().setDoubleValue(duration, "MaxBattery")
        // Above the drone's flight time in minutes, the limit becomes a fixed 60.0 and the timer
        // is turned off; otherwise the duration itself is the limit and the timer is on. Example:
        // flight time 25 and duration 30 give a limit of 60.0 with the timer off.
        if (duration > activity.drone.flightTimeInMin) {
            missionPlanner.mission.setMaxDurationByBattery(60.0)
            missionPlanner.mission.setBatteryTimerEnabled(false)
        } else {
            missionPlanner.mission.setMaxDurationByBattery(duration)
            missionPlanner.mission.setBatteryTimerEnabled(true)
        }
        activity.flightStatsPanel.updateFlightTimeLimitLabel(duration)
        activity.optionsMenuPanel.maxTimeSatelliteView.systemChangedValue(duration)
        if (updateCorners) {
            missionPlanner.updateSurveyCornerLocations()
        }
    }

}
