/*
 * Supplies the grid-specific pieces of a mission type switch. goToGridMission runs the shared
 * commonMissionTypeChangeEffects with GRID. That call then uses the three overrides here to fill
 * the info view, highlight the grid button and set the connectionless flags. Only after that is
 * the survey area recomputed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteButton

class GridMissionTypeController(newMissionActivityInit: NewMissionActivity): MMEMissionTypeController(newMissionActivityInit) {
  override fun getMissionTypSatelliteViewButton (panel: OptionsMenuPanel): MissionTypeSatelliteButton {
    return panel.missionTypeSatelliteView.gridButton
  }

  /**
   * Runs right after removeAllButtons, so this list alone defines the info view; the boolean picks
   * one of two groups, each with slots 0 to 3.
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
  /**
   * With a null activeConnectSP, the safe call leaves everything unchanged.
   */
  override fun setConnectionless (panel: OptionsMenuPanel) {
    newMissionActivity.missionPlanner.activeConnectSP?.set(true, false, true, false)
  }

  fun goToGridMission() {
    // Must come first, so updateSurveyArea sees GRID already stored in missionTypeSP.
    commonMissionTypeChangeEffects(MMEMissionType.GRID)
    panel.activity.missionPlanner.updateSurveyArea()
  }
}
