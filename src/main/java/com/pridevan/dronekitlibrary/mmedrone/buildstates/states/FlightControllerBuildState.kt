/*
 * Runs the flight controller step. The drone's flight controller sets up its delegate, and an
 * error or a null controller is reported to the handler as a missing "Flight Controller". The
 * chain then moves on to the camera step. Inside the delegate callback, the simulator, when
 * present, is set up and given the controller only after goToNext has started the camera step.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class FlightControllerBuildState(droneInit: MMEDrone, handlerInit: MMEDroneHandler) :
    ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        if (drone.flightController != null) {
            // Captured so the callback can hand this same controller to the simulator.
            val fc = drone.flightController
            drone.flightController!!.setUpDelegate { err ->
                if (err != null) {
                    handler.foundMissingComponent("Flight Controller", err)
                    Log.d("TESTINGV5", "BuildState: FlightController delegates error: " + err)
                } else {
                    Log.d("TESTINGV5", "BuildState: FlightController delegates set")
                }
                goToNext()


                drone.simulator?.setUpDelegate {}
                drone.simulator?.add(fc!!)


            }

        } else {
            handler.foundMissingComponent("Flight Controller", "Uninitialized Flight Controller")
            Log.d("TESTINGV5", "BuildState: FlightController delegates error: Uninitialized")
            goToNext()
        }
    }


    override fun goToNext() {
        handler.componentBuildState = CameraBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
