/*
 * Reuses LinearLayoutCreator's findLayout, then hands the route, with home added at both ends, to
 * SpotCheckAlgorithm with the safe and survey altitudes.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import android.util.Log

import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

open class SpotCheckLayoutCreator(missionInit: MMEMission, droneInit: MMEDrone, var spotCheckAlgorithm: SpotCheckAlgorithm): LinearLayoutCreator(missionInit, droneInit) {

    fun findLayout(homeLocation: MMELocation): List<MMELocation>  {
        val flatWaypoints = super.findLayout()
        Log.d("TESTING", "SpotCheckLayoutCreator: number of passes = ${mission.numberOfPasses}")

        // add sets homeLocation.altitude in place, and the returned flatWaypoints do not include
        // home.
        spotCheckAlgorithm.findSpotsChecks(add(homeLocation, flatWaypoints), mission.safeAltitude, mission.surveyAltitude)

        return flatWaypoints
    }

}
