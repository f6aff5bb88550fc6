/*
 * Runs the communicator step of the build chain. When the drone's communicator is present it sets
 * up its delegate, and any error it reports is passed to the handler as a missing "Communicator".
 * A null communicator is reported the same way. Both paths then move the chain on to the remote
 * step, so the build carries on.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class CommunicatorBuildState(droneInit: MMEDrone, handlerInit: MMEDroneHandler) :
    ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        if (drone.communicator != null) {
            drone.communicator!!.setUpDelegate { err ->
                if (err != null) {
                    handler.foundMissingComponent("Communicator", err)
                    Log.d("TESTINGV5", "BuildState: Communicator delegates error: " + err)
                } else {
                    Log.d("TESTINGV5", "BuildState: Communicator delegates set")
                }
                // Runs after the error check, so the remote step starts whether or not setup
                // failed.
                goToNext()
            }

        } else {
            handler.foundMissingComponent("Communicator", "Unitialized Communicator")
            Log.d("TESTINGV5", "BuildState: Communicator delegates Unitialized")
            goToNext()
        }

    }

    override fun goToNext() {
        handler.componentBuildState = RemoteBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
