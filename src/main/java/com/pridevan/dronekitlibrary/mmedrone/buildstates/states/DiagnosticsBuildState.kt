/*
 * Runs the diagnostics step. When the drone has a diagnostic controller, it is given the drone's
 * flight controller and told to set up its delegate. The chain then moves straight on to the
 * mission executioner step.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class DiagnosticsBuildState(droneInit: MMEDrone, handlerInit: MMEDroneHandler) :
    ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        if (drone.diagnosticController != null) {
            // Assigned before setUpDelegate is called, so the controller already holds the flight
            // controller at setup.
            drone.diagnosticController!!.flightController = drone.flightController
            drone.diagnosticController!!.setUpDelegate()
        }
        Log.d("TESTINGV5", "BuildState: Diagnostics delegates set")
        // No callback is awaited, and a null controller is not reported as missing.
        goToNext()
    }

    override fun goToNext() {
        handler.componentBuildState = MissionExecutionerBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
