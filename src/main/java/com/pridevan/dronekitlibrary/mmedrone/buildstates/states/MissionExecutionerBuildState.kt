/*
 * Chain step that links the mission executioner and the drone both ways, by setting its drone
 * field and calling add, then moves straight to the Remote ID controller step without waiting on
 * any callback.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class MissionExecutionerBuildState(droneInit:MMEDrone, handlerInit: MMEDroneHandler):ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {

        drone.missionExecutioner.drone = this.drone
        this.drone.missionExecutioner.add(this.drone)
        Log.d("TESTINGV5", ("BuildState: MissionExecutioner delegates set"))
        this.goToNext()
    }

    override fun goToNext() {
        handler.componentBuildState = RemoteIDControllerBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
