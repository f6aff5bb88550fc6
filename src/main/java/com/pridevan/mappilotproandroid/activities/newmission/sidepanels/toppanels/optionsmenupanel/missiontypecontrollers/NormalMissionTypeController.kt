/*
 * Supplies the normal-type pieces of a mission type switch. goToNormalMission runs the shared
 * commonMissionTypeChangeEffects with NORMAL, which calls these overrides to rebuild the info
 * view, highlight the normal satellite button and set the connectionless flags. It then recomputes
 * the survey area. The button layout and flags match the grid controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteButton

class NormalMissionTypeController(newMissionActivityInit: NewMissionActivity): MMEMissionTypeController(newMissionActivityInit) {
  override fun getMissionTypSatelliteViewButton (panel: OptionsMenuPanel): MissionTypeSatelliteButton {
    return panel.missionTypeSatelliteView.normalButton
  }

  /**
   * Runs after the info view is cleared, so these eight buttons are the whole layout; the boolean
   * picks between two groups of slots 0 to 3.
   */
  override fun addInfoViewButtons(infoView: OptionsMenuInfoView) {
    infoView.addButton(infoView.missionTypeButton, 0, true)
    infoView.addButton(infoView.altitudeButton, 1, true)
    infoView.addButton(infoView.gimbalAngleButton, 2, true)
    infoView.addButton(infoView.rotationButton, 3, true)
    infoView.addButton(infoView.overlapButton, 0, false)
    infoView.addButton(infoView.maxSpeedButton, 1, false)
    infoView.addButton(infoView.maxTimeButton, 2, false)
    infoView.addButton(infoView.groundOffsetButton, 3, false)
  }

  override fun setConnectionless(panel: OptionsMenuPanel) {
    // Skipped entirely when activeConnectSP is null.
    newMissionActivity.missionPlanner.activeConnectSP?.set(true, false, true, false)
  }

  fun goToNormalMission() {
    // Must run before updateSurveyArea, so the area uses NORMAL as the stored mission type.
    commonMissionTypeChangeEffects(MMEMissionType.NORMAL)
    panel.activity.missionPlanner.updateSurveyArea()
  }
}
