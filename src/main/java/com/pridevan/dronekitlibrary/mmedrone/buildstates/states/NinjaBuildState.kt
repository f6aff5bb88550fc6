/*
 * Chain step that logs and then moves at once to the RTK step, without reporting anything to the
 * handler or waiting on a callback.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class NinjaBuildState(droneInit:MMEDrone, handlerInit: MMEDroneHandler): ComponentBuildState(droneInit,handlerInit) {
    override fun findComponent() {
        Log.d("TESTINGV5", ("BuildState: Ninja delegates set"))

        val usesNinjaCamera = drone.camera.usesNinja
        this.goToNext()
    }

    /**
     * The new state is stored on the handler before it starts, so the handler holds the step that
     * is running.
     */
    override fun goToNext() {
        handler.componentBuildState = RTKBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
