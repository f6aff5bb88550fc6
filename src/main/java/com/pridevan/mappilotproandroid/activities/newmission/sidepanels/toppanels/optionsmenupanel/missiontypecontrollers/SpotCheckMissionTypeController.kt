/*
 * Configures the new-mission screen for spot-check missions through the shared mission-type
 * controller. Switching applies the common SPOT effects and refreshes the survey area in the same
 * call. The overrides push the spot altitude and show the terrain panel while closing the vertical
 * and orbit panels. They also lay out eight info-view buttons and mark only the gimbal as a
 * connectionless component.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import android.view.View
import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteButton

import kotlinx.coroutines.launch

class SpotCheckMissionTypeController(newMissionActivityInit: NewMissionActivity) :
    MMEMissionTypeController(newMissionActivityInit) {

    fun goToSpotCheckMission() {

        commonMissionTypeChangeEffects(MMEMissionType.SPOT)

        // Runs straight after the shared effects, with no timer delay as in the orbit controller.
        panel.activity.missionPlanner.updateSurveyArea()

    }

    override fun changeAltitudeValue() {

        // Bounds are refreshed first so the spot altitude is applied against current limits.
        panel.altitudeSatelliteView.findMaxMinValues()

        panel.altitudeSatelliteView
            .systemChangedValue(newMissionActivity.missionPlanner.mission.getSpotAltitude())
    }

    override fun showTerrainOrbitVerticalPanel() {
        // Each close runs in its own coroutine; each panel goes GONE only after its close
        // animation call returns.
        panel.activity.lifecycleScope.launch {
            panel.activity.verticalPanel.animateClosed()
            panel.activity.verticalPanel.visibility = View.GONE
        }
        panel.activity.lifecycleScope.launch {
            panel.activity.orbitPanel.animateClosed()
            panel.activity.orbitPanel.visibility = View.GONE
        }

        // Shown directly with no open animation, without waiting for the launched closes.
        panel.activity.terrainPanel.visibility = View.VISIBLE
    }

    override fun getMissionTypSatelliteViewButton(panel: OptionsMenuPanel): MissionTypeSatelliteButton {
        return panel.missionTypeSatelliteView.spotButton
    }

    /**
     * Same slot layout as the orbit controller, but with gimbal angle, overlap and ground offset
     * in place of the orbit-specific buttons.
     */
    override fun addInfoViewButtons(infoView: OptionsMenuInfoView) {
        infoView.addButton(
            infoView.missionTypeButton,
            0 ,
            true
        )

        infoView.addButton(
            infoView.altitudeButton,
            1 ,
            true
        )

        infoView.addButton(
            infoView.gimbalAngleButton,
            2 ,
            true
        )

        infoView.addButton(
            infoView.safeAltitudeButton,
            3 ,
            true
        )

        infoView.addButton(
            infoView.overlapButton,
            0 ,
            false
        )

        infoView.addButton(
            infoView.maxSpeedButton,
            1 ,
            false
        )

        infoView.addButton(
            infoView.maxTimeButton,
            2 ,
            false
        )

        infoView.addButton(
            infoView.groundOffsetButton,
            3 ,
            false
        )

        // Disabled only after being added, so overlap sits in slot 0 yet starts out disabled.
        infoView.overlapButton.disable()
    }

    override fun setConnectionless(panel: OptionsMenuPanel) {
        // Only the gimbal flag is true; a null activeConnectSP means nothing is set.
        panel.activity.missionPlanner.activeConnectSP?.set(
            camera = false,
            gimbal = true,
            radio = false,
            gps = false
        )
    }
}
