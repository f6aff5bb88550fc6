/*
 * Chain step that sets up the drone's gimbal delegate and then passes control to the RTK step. A
 * null gimbal or a setup error is reported to the handler as a missing "Gimbal" component, but the
 * chain moves on in every case.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState

class GimbalBuildState(droneInit:MMEDrone, handlerInit: MMEDroneHandler): ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {

        val gimbal = this.drone.gimbal
        // goToNext is called inside the callback, so when a gimbal exists the chain only continues
        // once setUpDelegate reports back; a non-null argument is the error message.
        gimbal?.setUpDelegate {
            if (it != null) {
                handler.foundMissingComponent("Gimbal",it)
                Log.d("TESTINGV5", ("BuildState: Gimbal delegates error: $it"))
            }
            else
            {
                Log.d("TESTINGV5", ("BuildState: Gimbal delegates set"))
            }
            this.goToNext()
        }
        if(gimbal == null)
        {
            handler.foundMissingComponent("Gimbal","Uninitialized Gimbal")
            Log.d("TESTINGV5", ("BuildState: Gimbal delegates error: Uninitialized"))
            this.goToNext()
        }
    }

    override fun goToNext() {
        handler.componentBuildState = RTKBuildState(drone, handler)
        handler.componentBuildState?.findComponent()
    }
}
