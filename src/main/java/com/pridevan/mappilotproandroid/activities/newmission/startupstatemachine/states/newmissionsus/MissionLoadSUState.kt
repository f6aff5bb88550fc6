/*
 * Loads the saved mission archive, prepares terrain data for whichever mission plan results, then
 * advances to DEMOverlayLoadSUState. go starts the archive load, and missionLoaded runs from its
 * callback, so the transition happens only after loading finishes. Terrain sources come from the
 * loaded plan's terrain basemap, from its home and polygon points, or from the active plan. With
 * no plan at all, the max-time view is set from the drone's flight time instead.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.newmissionsus

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionLoader
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class MissionLoadSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity)
    : CommonSUState(startUpStateMachineInit, activityInit) {

    /**
     * Set in go before loadArchive is called, and kept as a field while the load is in progress.
     */
    private lateinit var loader: MissionLoader

    override fun go() {
        startUpMachine.activity.optionsMenuPanel.maxSpeedSatelliteView.load()
        loader = MissionLoader(startUpMachine.activity)
        loader.loadArchive { missionLoaded() }
    }

    private fun missionLoaded() {
        startUpMachine.activity.optionsMenuPanel.missionTypeSatelliteView.handleStopToImageToggle(false)
        val loadedMissionPlan = startUpMachine.activity.loadedMissionPlan
        if (loadedMissionPlan != null) {
            if (loadedMissionPlan.terrainBaseMap != null) {
                Log.d("TESTINGSOURCE", "MissionLoadSUState: missionLoaded: calling onMissionLoad for terrainDataSourceManager")
                MMEApplication.getInstance().terrainDataSourceManager.onMissionLoad(loadedMissionPlan)
            } else {
                val existingMissionPlanLocationsList = arrayListOf<MMELocation>()
                existingMissionPlanLocationsList.add(loadedMissionPlan.home)
                existingMissionPlanLocationsList.addAll(loadedMissionPlan.polygon)
                Log.d("TESTINGSOURCE", "missionLoadSUState: the loadedMissionPlan does not have a sourceID, but still loading sources")
                // The list holds home plus the polygon points. Home with two vertices gives 3 and
                // fetches sources, while home with one vertex gives 2 and skips.
                if (existingMissionPlanLocationsList.size > 2) {
                    MMEApplication.getInstance().terrainDataSourceManager.getTerrainDataSources(existingMissionPlanLocationsList)
                }
            }
        } else {
            val activeMissionPlan: ActiveMissionPlan? = startUpMachine.activity.missionPlanner.activeMissionPlan
            if (activeMissionPlan != null) {
                MMEApplication.getInstance().terrainDataSourceManager.onMissionLoad(activeMissionPlan.missionPlan)

            } else {
                // With a 25-minute flight time this sets the max to 15.0 minutes.
                startUpMachine.activity.optionsMenuPanel.maxTimeSatelliteView.updateWithNewMaxValue(
                        startUpMachine.activity.drone.flightTimeInMin - 10.0) // 10 min safety margin
            }
        }
        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = DEMOverlayLoadSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }
}
