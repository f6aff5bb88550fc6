/*
 * Runs the last step of the build chain. The drone's fly zone handler sets up its delegate, and an
 * error or a null handler is reported as a missing "flyZoneHandler". goToNext then ends the build
 * instead of starting another state.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class FlyZoneHandlerBuildState(droneInit: MMEDrone, handlerInit: MMEDroneHandler) :
    ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        Log.d("TESTINGFLYZONE", "BuildState: flyZoneHandler: findComponent")
        if (drone.flyZoneHandler != null) {
            drone.flyZoneHandler?.setUpDelegate { err ->
                err?.let { error ->
                    handler.foundMissingComponent("flyZoneHandler", error)
                }

                goToNext()
            }
        } else {
            handler.foundMissingComponent("flyZoneHandler", "Uninitialized flyZoneHandler")
            Log.d("TESTINGV5", "BuildState: FlyZoneController delegates error: Uninitialized")
            goToNext()
        }
    }

    override fun goToNext() {
        // When a fly zone handler exists, finishedBuild waits for reloadFlyZones to call back.
        // With a null handler, the run block calls it directly.
        drone.flyZoneHandler?.reloadFlyZones { handler.finishedBuild() } ?: run {
            handler.finishedBuild()

        }

    }
}
