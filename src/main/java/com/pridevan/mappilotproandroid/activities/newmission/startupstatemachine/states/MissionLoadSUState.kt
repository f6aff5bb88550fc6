/*
 * Loads the mission archive. After the archiver calls back through missionLoaded, this state
 * starts terrain data loading for whichever plan exists and hands off to DEMOverlayLoadSUState. go
 * only starts the load, so the machine advances from the delegate callback and not from go.
 * missionLoaded chooses between the loaded plan, the planner's active plan, or neither.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionArchiver
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionArchiverDelegate
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class MissionLoadSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity): CommonSUState(startUpStateMachineInit, activityInit), MissionArchiverDelegate {

    /**
     * Assigned in go; reading it before go has run throws.
     */
    lateinit var archiver: MissionArchiver

    override fun go() {
        startUpMachine.activity.optionsMenuPanel.maxSpeedStatelliteview.load()
        // Passing this as the delegate routes the archiver's completion back into missionLoaded.
        archiver = MissionArchiver(startUpMachine.activity, this)
        archiver.loadArchive()
    }

    override fun goToNext() {

        //go to to next in state machine
        startUpMachine.state = DEMOverlayLoadSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    override fun missionLoaded() {

        startUpMachine.activity.optionsMenuPanel.missionTypeSatelliteView.handleStopToImageToggle(false) //turn image to map to off

        //load sources
        val loadedMissionPlan = startUpMachine.activity.loadedMissionPlan
        if (loadedMissionPlan != null) {
            // A plan with a terrain base map goes through onMissionLoad; otherwise sources are
            // requested from its points.
            if (loadedMissionPlan.terrainBaseMap!=null) {
                Log.d("TESTINGSOURCE", "MissionLoadSUState: missionLoaded: calling onMissionLoad for terrainDataSourceManager")
                activity.terrainDataSourceManager.onMissionLoad(loadedMissionPlan)
            } else {

                // The list holds the home point first when there is one, then every polygon
                // vertex.
                val locations = ArrayList<MMELocation>()

                loadedMissionPlan.home?.let {
                    locations.add(it)
                }
                locations.addAll(loadedMissionPlan.polygon)

                Log.d("TESTINGSOURCE", "missionLoadSUState: the loadedMissionPlan does not have a sourceID, but still loading sources")
                // Sources are requested only for more than two points. For example, home plus two
                // vertices makes three and qualifies, while two vertices without home do not.
                if (locations.size>2) activity.terrainDataSourceManager.getTerrainDataSources(locations)
            }
        } else {
            //if not loaded mission plan then check for an active one
            val activeMissionPlan = startUpMachine.activity.missionPlanner.activeMissionPlan
            if (activeMissionPlan!=null) {
                activity.terrainDataSourceManager.onMissionLoad(activeMissionPlan.missionPlan)
            } else {
                //seed the max flight time altitude panel with some initial value
                startUpMachine.activity.optionsMenuPanel.maxTimeSatelliteView.updateWithNewMaxValue(startUpMachine.activity.drone.flightTimeInMin-10.0)
            }
        }

        // Reached on all three branches, after any terrain request has been issued.
        goToNext()
    }
}
