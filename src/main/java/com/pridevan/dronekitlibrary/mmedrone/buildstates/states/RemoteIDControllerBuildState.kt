/*
 * Chain step that sets up the Remote ID controller's delegate and then moves to the fly-zone
 * handler step. A null controller, or a non-null error passed to the callback, is reported to the
 * handler under the "RemoteID" label, and neither stops the chain.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class RemoteIDControllerBuildState(droneInit:MMEDrone, handlerInit: MMEDroneHandler):ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        val remoteIDController = this.drone.remoteIDController
        remoteIDController?.setUpDelegate {

            if (it != null) {
                handler.foundMissingComponent("RemoteID",it)
                Log.d("TESTINGV5", ("BuildState: RemoteIDController delegates error: $it"))
            }
            else
            {
                Log.d("TESTINGV5", ("BuildState: RemoteIDController delegates set"))
            }
            this.goToNext()
        }
        // This check follows the safe call, so only one path calls goToNext: the callback when a
        // controller exists, or this branch when it is null.
        if(remoteIDController == null)
        {
            handler.foundMissingComponent("RemoteID","Uninitialized RemoteIDController")
            Log.d("TESTINGV5", ("BuildState: RemoteIDController delegates error: Uninitialized"))
            this.goToNext()
        }

    }

    override fun goToNext() {
        handler.componentBuildState = FlyZoneHandlerBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
