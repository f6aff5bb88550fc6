package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import android.view.View
import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteButton

import kotlinx.coroutines.launch

abstract class MMEMissionTypeController(newMissionActivityInit: NewMissionActivity) {
  var newMissionActivity = newMissionActivityInit
  /**
   * The panel and info view are read once at construction, so the activity's options menu panel
   * must already exist when a controller is built.
   */
  val panel = newMissionActivityInit.optionsMenuPanel
  val infoView = panel.infoView
  abstract fun getMissionTypSatelliteViewButton (panel: OptionsMenuPanel): MissionTypeSatelliteButton
  abstract fun addInfoViewButtons(infoView: OptionsMenuInfoView)
  abstract fun setConnectionless (panel: OptionsMenuPanel)

  /**
   * The step order matters. The mission type parameter is stored first so the later refreshes read
   * the new type. Subclasses then update the survey area.
   */
  fun commonMissionTypeChangeEffects(type: MMEMissionType) {
    // update the survey parameter
    panel.activity.missionPlanner.missionTypeSP?.setWithType(type, false)

    // update the mission type button
    infoView.missionTypeButton.setForMissionType(type, infoView.missionTypeButton.isHighlighted)

    // enable the overlap button
    infoView.overlapButton.enable()

    // update the altitude value
    changeAltitudeValue()

    // change the information displayed on the info view to show the correct high priority info
    infoView.removeAllButtons()
    // Buttons are cleared first, so switching types never leaves the previous layout's buttons
    // behind.
    addInfoViewButtons(infoView)

    // select the correct mission type button in the satellite view
    panel.missionTypeSatelliteView.deselectAllButtons()
    // All satellite buttons are deselected before one is highlighted, so exactly one mission type
    // shows as selected.
    getMissionTypSatelliteViewButton(panel).highlight( true)

    // make sure the correct part of the terrain orbit vertical panel is visible
    showTerrainOrbitVerticalPanel()

    // make sure the correct settings are chosen for connectionless mode
    setConnectionless(panel)
    // give the flight controller a new message because this view has been changed
    panel.activity.flightControlPanel.infoView.readyForUpload()

    // refresh the stop-to-image toggle and the gimbal angle range
    panel.missionTypeSatelliteView.handleStopToImageToggle(false)
    panel.gimbalAngleSatelliteView.findMaxMinValues()
  }

  open fun changeAltitudeValue() {
    // The allowed range is recomputed before the current survey altitude is applied, so the value
    // is checked against the new range.
    panel.altitudeSatelliteView.findMaxMinValues()
    panel.altitudeSatelliteView.systemChangedValue(newMissionActivity.missionPlanner.mission.surveyAltitude)
  }

  open fun showTerrainOrbitVerticalPanel() {
    // The two launches run independently, so the vertical and orbit panels close at the same time.
    // Each one is hidden only after its own close animation.
    panel.activity.lifecycleScope.launch {
      panel.activity.verticalPanel.animateClosed()
      panel.activity.verticalPanel.visibility = View.GONE
    }
    panel.activity.lifecycleScope.launch {
      panel.activity.orbitPanel.animateClosed()
      panel.activity.orbitPanel.visibility = View.GONE
    }
    // This is set at once, without waiting for the other panels' animations.
    panel.activity.terrainPanel.visibility = View.VISIBLE
  }
}
