/*
 * Plans sampling routes over a boundary scaled by scaleConcave. A 30.0-scaled polygon becomes
 * getBoundary for the base pass search, and a 25.0-scaled one is the safe area for up-and-over
 * planning.
 */
package com.pridevan.dronekitlibrary.layoutcreators

import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.UpAndOverAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPolygonHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

open class SamplingLayoutCreator(missionInit: MMEMission, droneInit: MMEDrone, private var upAndOverAlgorithm: UpAndOverAlgorithm): NormalLayoutCreator(missionInit, droneInit) {
    open var scaledBoundary: List<MMELocation> = ArrayList<MMELocation>()

    /**
     * The scaled boundary has to be set before super.findLayout reads getBoundary; if scaling
     * returns null, the earlier value, empty at first, is kept. Only the list given to
     * findUpAndOvers has home added, and the returned list does not.
     */
    fun findLayout(homeLocation: MMELocation): List<MMELocation> {
        val scaledPolygon = MMEPolygonHandler.scaleConcave(MMEPolygon(mission.boundaryLocations), 30.0, true)
        if(scaledPolygon != null) {
            scaledBoundary = scaledPolygon.locs
        }

        val safeOver = ArrayList<List<MMELocation>>()
        val upAndOverArea = MMEPolygonHandler.scaleConcave(MMEPolygon(mission.boundaryLocations), 25.0, true)
        if(upAndOverArea != null) {
            safeOver.add(upAndOverArea.locs)
        }

        val flatWaypoints = super.findLayout()
        if(flatWaypoints.size > 0) {
            upAndOverAlgorithm.findUpAndOvers(add(homeLocation, flatWaypoints), safeOver, mission.safeAltitude, mission.surveyAltitude, 30.0, mission.upAndOversInSurveyArea)
        }

        return flatWaypoints
    }

    override fun getBoundary(): List<MMELocation> {
        return scaledBoundary
    }

}
