/*
 * Holds a reference to the new-mission activity for sampling missions, without extending the
 * shared mission-type controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.missiontypecontrollers

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class SamplingMissionTypeController(newMissionActivityInit: NewMissionActivity) {

    var newMissionActivity: NewMissionActivity = newMissionActivityInit

    fun goToSamplingMission() {
    }

}
