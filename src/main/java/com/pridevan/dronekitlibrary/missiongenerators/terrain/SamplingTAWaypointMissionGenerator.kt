/*
 * Declares a terrain-aware generator that takes the same inputs as its parent, including the
 * Profiler, but whose mission building finishes at once.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

/**
 * Passes every constructor argument unchanged to TerrainAwareWaypointMissionGenerator and keeps no
 * state of its own.
 */
class SamplingTAWaypointMissionGenerator(cornerLocations: MutableList<MMELocation>,
                                         droneInit: MMEDrone,
                                         missionInit: MMEMission,
                                         startingDroneLoc: MMELocation,
                                         homeLocInit: MMELocation,
                                         flightAbandonmentLocInit: MMELocation?,
                                         cameraInit: MMECamera,
                                         profilerInit: Profiler,
                                         stopToImageLayoutInit: StopToImageLayout):
    TerrainAwareWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit) {

    /**
     * Adds no waypoints: completionHandler runs immediately and synchronously, so callers receive
     * a completion callback while this class has generated nothing.
     */
    override fun makeMission(completionHandler: () -> Unit) {
        completionHandler()
    }
}
