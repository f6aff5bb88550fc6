/*
 * Runs the battery step of the drone's component build chain. The drone's battery is asked to set
 * up its delegate, and an error it returns, or a null battery, is reported to the handler as a
 * missing "Battery". Every path ends in goToNext, which moves the chain on to the communicator
 * step, so a missing battery is recorded but does not stop the build.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class BatteryBuildState(droneInit: MMEDrone, handlerInit: MMEDroneHandler) :
    ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        if (drone.battery != null) {
            drone.battery!!.setUpDelegate { err ->
                if (err != null) {
                    handler.foundMissingComponent("Battery", err)
                    Log.d("TESTINGV5", "BuildState: Battery delegates error: " + err)
                } else {
                    Log.d("TESTINGV5", "BuildState: Battery delegates set")
                }
                // Called from inside the callback, so the communicator step starts only after the
                // battery reports back.
                goToNext()
            }
        } else {
            Log.d("TESTINGV5", "BuildState: Battery delegates error: Uninitialized Battery")
            handler.foundMissingComponent("Battery", "Uninitialized Battery")
            goToNext()
        }
    }

    override fun goToNext() {
        handler.componentBuildState = CommunicatorBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }


}
