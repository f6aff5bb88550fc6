/*
 * Supplies the linear-specific pieces of a mission type switch. goToLinearMission runs the shared
 * commonMissionTypeChangeEffects with LINEAR, which calls these overrides to rebuild the info
 * view, highlight the linear satellite button and apply connectionless settings. It then
 * recomputes the survey area. Unlike the grid and normal controllers, this one also seeds the
 * number of passes from stored user defaults.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteButton

class LinearMissionTypeController(newMissionActivityInit: NewMissionActivity): MMEMissionTypeController(newMissionActivityInit) {
  override fun getMissionTypSatelliteViewButton (panel: OptionsMenuPanel): MissionTypeSatelliteButton {
    return panel.missionTypeSatelliteView.linearButton
  }

  override fun addInfoViewButtons(infoView: OptionsMenuInfoView) {
    infoView.addButton(infoView.missionTypeButton, 0, true)
    infoView.addButton(infoView.altitudeButton, 1, true)
    infoView.addButton(infoView.gimbalAngleButton, 2, true)
    // The fourth slot of the first group shows the number of passes where the grid and normal
    // layouts show rotation.
    infoView.addButton(infoView.numberOfPassesButton, 3, true)
    infoView.addButton(infoView.overlapButton, 0, false)
    infoView.addButton(infoView.maxSpeedButton, 1, false)
    infoView.addButton(infoView.maxTimeButton, 2, false)
    infoView.addButton(infoView.groundOffsetButton, 3, false)
  }

  override fun setConnectionless(panel: OptionsMenuPanel) {
    // Differs from the grid and normal flags only in the first argument; nothing is set if
    // activeConnectSP is null.
    panel.activity.missionPlanner.activeConnectSP?.set(false, false, true, false)
    val userDefault = MMEUserDefaults.getInstance()
    var defaultNumberOfPasses = userDefault.getIntegerValue("defaultNumberOfPasses")
    // A stored 0 counts as unset: it becomes 5 and is saved back, so later switches read 5. A
    // stored 3 is used as is.
    if(defaultNumberOfPasses == 0) {
      defaultNumberOfPasses = 5
      MMEUserDefaults.getInstance().setIntegerValue(5, "defaultNumberOfPasses")
    }
    // Writes the pass count even when activeConnectSP was null.
    panel.activity.missionPlanner.numberOfPassesSP?.set(defaultNumberOfPasses, false)
  }

  fun goToLinearMission() {
    // Runs before updateSurveyArea, so the area is computed with LINEAR and the seeded pass count
    // already in place.
    commonMissionTypeChangeEffects(MMEMissionType.LINEAR)
    panel.activity.missionPlanner.updateSurveyArea()
  }
}
