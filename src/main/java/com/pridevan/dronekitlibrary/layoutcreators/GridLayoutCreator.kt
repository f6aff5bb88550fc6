/*
 * Builds a layout that combines two parent layouts: one computed at the mission's current rotation
 * and one at that rotation plus a quarter turn. It temporarily rewrites the shared mission's
 * rotationRadians before each superclass call, joins both point lists in that order, and then puts
 * the original rotation back.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MathUtilities
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

class GridLayoutCreator(missionInit: MMEMission,
                                     droneInit: MMEDrone) : NormalLayoutCreator(missionInit, droneInit) {
    override fun findLayout(): MutableList<MMELocation> {
        var layout = mutableListOf<MMELocation>()

        val oldRotationRad = mission.rotationRadians

        //add 0, then add pi/2
        for(i in 0..1) {
            // On i = 0 the rotation is unchanged. On i = 1 it becomes the original plus π/2, so
            // 0.3 rad becomes about 1.871 rad.
            mission.rotationRadians = mission.rotationRadians + (i.toDouble() * MathUtilities.pi() / 2.0).toDouble()
            Log.d("TESTINGROT", "adding to layout with $i change as rotationRad = ${mission.rotationRadians}")
            layout.addAll(super.findLayout())
        }

        // Restoring the saved value leaves the shared mission as it was found; without this, later
        // users of the mission would see it turned by π/2.
        mission.rotationRadians = oldRotationRad
        Log.d("TESTINGROT", "rotationRad = ${mission.rotationRadians} back to input value")
        return layout
    }
}
