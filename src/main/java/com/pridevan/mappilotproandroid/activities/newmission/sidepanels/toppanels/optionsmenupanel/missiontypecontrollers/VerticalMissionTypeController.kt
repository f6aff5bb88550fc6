/*
 * Adapts the shared mission-type controller to vertical missions. It sets the active-connect value
 * for this type and shows the vertical side panel while closing the orbit and terrain panels. It
 * picks the vertical button in the satellite view and lays out eight buttons in the info view.
 * goToVerticalMission runs the shared type-change effects first, then updates the survey area
 * after a delay.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteButton

import kotlinx.coroutines.launch

class VerticalMissionTypeController(newMissionActivityInit: NewMissionActivity) : MMEMissionTypeController(newMissionActivityInit) {
    /**
     * Calls activeConnectSP's set with true and three false flags; when activeConnectSP is null
     * the safe call skips it and nothing changes.
     */
    override fun setConnectionless(panel: OptionsMenuPanel) {
        newMissionActivity.missionPlanner.activeConnectSP?.set(true, false, false, false)
    }

    /**
     * Each launch is its own coroutine on the activity's lifecycle scope, so the three animations
     * run concurrently. Orbit and terrain become GONE only after their animateClosed call returns.
     */
    override fun showTerrainOrbitVerticalPanel() {
        panel.activity.verticalPanel.visibility = View.VISIBLE
        // only animate the vertical panel open once the boundary has more than one point
        if (newMissionActivity.missionPlanner.mission.boundaryLocations.count() > 1)
            panel.activity.lifecycleScope.launch { panel.activity.verticalPanel.animateOpen() }
        panel.activity.lifecycleScope.launch {
            panel.activity.orbitPanel.animateClosed()
            panel.activity.orbitPanel.visibility = View.GONE
        }
        panel.activity.lifecycleScope.launch {
            panel.activity.terrainPanel.animateClosed()
            panel.activity.terrainPanel.visibility = View.GONE
        }
    }

    override fun getMissionTypSatelliteViewButton(panel: OptionsMenuPanel): MissionTypeSatelliteButton {
        return panel.missionTypeSatelliteView.verticalButton
    }

    /**
     * Positions 0 to 3 are each used twice, once with the flag true and once with false, so each
     * flag value gets four buttons in the order written.
     */
    override fun addInfoViewButtons(infoView: OptionsMenuInfoView) {
        panel.infoView.addButton(panel.infoView.missionTypeButton, 0, true)
        panel.infoView.addButton(panel.infoView.verticalAltitudeRangeButton, 1, true)
        panel.infoView.addButton(panel.infoView.surfaceDistanceButton, 2, true)
        panel.infoView.addButton(panel.infoView.safeAltitudeButton, 3, true)
        panel.infoView.addButton(panel.infoView.overlapButton, 0, false)
        panel.infoView.addButton(panel.infoView.maxSpeedButton, 1, false)
        panel.infoView.addButton(panel.infoView.maxTimeButton, 2, false)
        panel.infoView.addButton(panel.infoView.verticalOrientationButton, 3, false)
    }

    fun goToVerticalMission() {
        commonMissionTypeChangeEffects(MMEMissionType.VERTICAL)
        val timer = MMETimer()
        // The survey-area update is deferred by 1000 through MMETimer instead of running right
        // after the shared effects call returns.
        timer.startDelay(1000) {
            panel.activity.missionPlanner.updateSurveyArea()
        }
    }
}
