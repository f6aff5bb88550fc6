/*
 * Configures the new-mission screen for orbit missions by extending the shared mission-type
 * controller. Switching to orbit applies the common type-change effects and later refreshes the
 * survey area. The overrides supply the orbit satellite button, eight info-view buttons, the
 * connectionless component flags and the orbit altitude. They also choose which of the orbit,
 * vertical and terrain panels are shown.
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

class OrbitMissionTypeController(newMissionActivityInit: NewMissionActivity) :
    MMEMissionTypeController(newMissionActivityInit) {

    /**
     * Unlike the spot-check switch, the survey-area refresh is queued on a timer with a 500 delay
     * rather than run straight after the shared effects.
     */
    fun goToOrbitMission() {
        commonMissionTypeChangeEffects(MMEMissionType.ORBIT)

        // Recompute the survey area once the mission type change has settled
        MMETimer().startDelay(500) {
            panel.activity.missionPlanner.updateSurveyArea()
        }
    }

    override fun getMissionTypSatelliteViewButton(panel: OptionsMenuPanel): MissionTypeSatelliteButton {
        return panel.missionTypeSatelliteView.orbitButton
    }

    /**
     * Places eight buttons: four at indexes 0 to 3 with the flag true, then four at indexes 0 to 3
     * with the flag false.
     */
    override fun addInfoViewButtons(infoView: OptionsMenuInfoView) {

        panel.infoView.addButton(
            panel.infoView.missionTypeButton,
            0 ,
            true
        )

        panel.infoView.addButton(
            panel.infoView.altitudeButton,
            1 ,
            true
        )

        panel.infoView.addButton(
            panel.infoView.surfaceDistanceButton,
            2 ,
            true
        )

        panel.infoView.addButton(
            panel.infoView.safeAltitudeButton,
            3 ,
            true
        )

        panel.infoView.addButton(
            panel.infoView.orbitImagesButton,
            0 ,
            false
        )

        panel.infoView.addButton(
            panel.infoView.maxSpeedButton,
            1 ,
            false
        )

        panel.infoView.addButton(
            panel.infoView.maxTimeButton,
            2 ,
            false
        )

        panel.infoView.addButton(
            panel.infoView.distanceBetweenOrbitsButton,
            3 ,
            false
        )

    }

    override fun setConnectionless(panel: OptionsMenuPanel) {
        // Only the camera flag is true; while activeConnectSP is null the safe call sets nothing.
        newMissionActivity.missionPlanner.activeConnectSP?.set(
            camera = true,
            gimbal = false,
            radio = false,
            gps = false
        )
    }

    override fun changeAltitudeValue() {

        // Bounds are recomputed before the orbit altitude is pushed in, so the value is applied
        // against the current limits.
        panel.altitudeSatelliteView.findMaxMinValues()

        panel.altitudeSatelliteView
            .systemChangedValue(newMissionActivity.missionPlanner.mission.getOrbitAltitude())
    }

    override fun showTerrainOrbitVerticalPanel() {
        // The orbit panel becomes visible at once, but its open animation runs only when the
        // mission has at least one boundary location; zero locations leave it visible without
        // animating.
        panel.activity.orbitPanel.visibility = View.VISIBLE
        if (newMissionActivity.missionPlanner.mission.getBoundaryLocations().count() > 0) {
            panel.activity.lifecycleScope.launch {
                panel.activity.orbitPanel.animateOpen()
            }
        }

        // Each close runs in its own lifecycleScope coroutine, so the two panels close
        // independently, and each is set to GONE only after its animateClosed call returns.
        panel.activity.lifecycleScope.launch {
            panel.activity.verticalPanel.animateClosed()
            panel.activity.verticalPanel.visibility = View.GONE
        }
        panel.activity.lifecycleScope.launch {
            panel.activity.terrainPanel.animateClosed()
            panel.activity.terrainPanel.visibility = View.GONE
        }
    }

    fun handleTheNumOfOrbitPlanesButtonContextually() {
        // The button is enabled only with several planes: 2 planes enables it, while 1 or 0
        // disables it.
        if (newMissionActivity.missionPlanner.mission.getNumOfOrbitPlanes() > 1) {
            newMissionActivity.optionsMenuPanel.infoView.distanceBetweenOrbitsButton.enable()
        } else {
            newMissionActivity.optionsMenuPanel.infoView.distanceBetweenOrbitsButton.disable()
        }
    }
}
