/*
 * Chain step that sets up the RTK delegate only when the drone reports RTK as available and an RTK
 * object exists, then moves to the battery step. When RTK is not available, nothing is reported to
 * the handler as missing.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class RTKBuildState(droneInit:MMEDrone, handlerInit: MMEDroneHandler): ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        if(drone.isRTKAvailable() && drone.rtk != null)
        {
            drone.rtk?.setUpDelegate {
                if (it != null) {
                    handler.foundMissingComponent("RTK",it)
                    Log.d("TESTINGV5", ("BuildState: RTK delegates error: $it"))
                }
                else
                {
                    Log.d("TESTINGV5", ("BuildState: RTK delegates set"))
                }
                this.goToNext()
            }
        }
        else
        {
            // Clearing rtk means later code sees no RTK when the drone reports it unavailable,
            // even if an object had been assigned.
            drone.rtk = null
            Log.d("TESTINGV5", ("BuildState: RTK delegates error: Uninitialized"))
            this.goToNext()
        }
    }

    override fun goToNext() {
        handler.componentBuildState = BatteryBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
