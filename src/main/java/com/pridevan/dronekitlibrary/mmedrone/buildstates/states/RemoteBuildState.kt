/*
 * Chain step that registers the drone, its flight controller if present, and the mission
 * executioner with the remote, then sets up the remote's delegate and moves to the diagnostics
 * step. A setup error or a null remote is reported to the handler as a missing "Remote", and the
 * chain goes on either way.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class RemoteBuildState(droneInit:MMEDrone, handlerInit: MMEDroneHandler):ComponentBuildState(droneInit, handlerInit) {

    override fun findComponent() {

        val remote = drone.remote
        remote?.add(this.drone)
        if (remote != null) {
            this.drone.flightController?.let { remote.add(it) }
        }
        remote?.add(this.drone.missionExecutioner)
        // Every add call comes before setUpDelegate, so the remote already holds all added objects
        // by the time its callback can run.
        remote?.setUpDelegate { error ->
            if (error != null) {
                handler.foundMissingComponent("Remote",error)
                Log.d("TESTINGV5", ("BuildState: Remote delegates error: $error"))
            } else {
                Log.d("TESTINGV5", ("BuildState: Remote delegates set"))
            }
            this.goToNext()
        }
        if(remote == null)
        {
            handler.foundMissingComponent("Remote","Uninitialized Remote")
            Log.d("TESTINGV5", ("BuildState: Remote delegates error: Uninitialized"))
            this.goToNext()
        }


    }

    override fun goToNext() {
        handler.componentBuildState = DiagnosticsBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
