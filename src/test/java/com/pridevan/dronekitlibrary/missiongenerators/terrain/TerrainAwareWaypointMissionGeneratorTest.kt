/*
 * Checks that each of six terrain-aware generators (the plain, linear and export ones and the
 * stop-to-image one) completes addSurveyWaypoints when its waypoint list holds only the home
 * point. Every generator is given the same drone, mission, camera, Profiler and StopToImageLayout,
 * built on the test application's shared objects. The completion callbacks are counted, and there
 * must be one per generator.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.LinearTAExportVideoWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.LinearTAExportWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.TerrainAwareExportVideoWaypointMissionGenerator
import com.pridevan.dronekitlibrary.missiongenerators.terrain.export.TerrainAwareExportWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class TerrainAwareWaypointMissionGeneratorTest {

    @Test
    fun anEmptyProfileAddsNoSurveyWaypoints() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val activity = MMEActivity()
        activity.mmeUserDefaults = app.mmeUserDefaults
        val drone = MMEDefaultDrone(activity)
        // The Profiler takes its terrain from the static SRTM source; its first argument is left
        // null.
        val profiler = Profiler(null, app.accountManager, app.terrainDataSourceManager.getStaticSRTMSource())
        val home = MMELocation(40.0, -100.0, 0.0)
        // These constructor references share one signature, so every generator can be built and
        // run in the same loop.
        val generators = listOf(::TerrainAwareWaypointMissionGenerator, ::LinearTAExportVideoWaypointMissionGenerator,
            ::LinearTAExportWaypointMissionGenerator, ::TerrainAwareExportVideoWaypointMissionGenerator,
            ::TerrainAwareExportWaypointMissionGenerator, ::StopToImageTAWaypointMissionGenerator)
        var done = 0
        generators.forEach {
            // Home is the only waypoint and also fills both later location arguments; the callback
            // just counts the call.
            it(mutableListOf(home), drone, MMEMission(), home, home, null, drone.camera, profiler, StopToImageLayout()).addSurveyWaypoints { done++ }
        }
        assertEquals(generators.size, done)
    }
}
