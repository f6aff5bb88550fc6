/*
 * Builds the camera for MavicAir2S. Construction runs its skeleton's assemble, and defaultDrone
 * creates a MavicAir2S that uses this object. The class also reports adjustable focal points as
 * supported, whatever the base class would return.
 */
package com.pridevan.version4.components.camera.types.mavic

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air.MavicAir2SCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.mavics.MavicAir2S

class MavicAir2SCamera(activityInit: MMEActivity): CommonDJIV4Camera(activityInit) {

    init {
        // Runs once per instance, after the CommonDJIV4Camera constructor has finished.
        MavicAir2SCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        val djivdc: DJIV4DroneClass = MavicAir2S(activityInit)
        // Link the new drone back to this camera before returning it.
        djivdc.camera = this
        return djivdc
    }

    /**
     * Returns true unconditionally and writes a debug log entry under the TESTINGFOCUS tag on
     * every call.
     */
    override fun isAdjustableFocalPointSupported(): Boolean {
        Log.d("TESTINGFOCUS", "air2S overrides adjustableFocalPointSupported as TRUE")
        return true
    }
}
