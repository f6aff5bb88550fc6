/*
 * Checks that the survey corner finder, run for a sampling mission, reports corner locations and
 * fills the planner's up-and-over algorithm. The mission and the algorithm are real objects, while
 * the planner is a mock whose mission, algorithm, home location and camera readings are stubbed.
 * The finder reads these through the planner and hands its corners back through the callback given
 * to its constructor.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import android.os.Looper
import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.UpAndOverAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyCornerLocationFinderTest {

    /**
     * A sampling layout is laid inside the scaled boundary and gets its up-and-overs from the
     * route bracketed by the home point, so the finder hands the creator the planner's home.
     */
    @Test
    fun aSamplingLayoutIsFoundWithItsUpAndOvers() {
        // RETURNS_DEEP_STUBS makes each call in a chain such as planner.activity.drone.camera
        // return a mock that can be stubbed in turn, so no activity or drone has to be built.
        val planner = mock(MissionPlanner::class.java, RETURNS_DEEP_STUBS)
        val mission = MMEMission()
        mission.missionType = MMEMissionType.SAMPLING
        mission.surveyAltitude = 60.0
        mission.safeAltitude = 80.0
        mission.acrossTrackOverlap = 70
        // a square of about 440 m by 440 m
        mission.boundaryLocations = mutableListOf(
            MMELocation(45.000, -75.000, 0.0), MMELocation(45.004, -75.000, 0.0),
            MMELocation(45.004, -74.9944, 0.0), MMELocation(45.000, -74.9944, 0.0))
        val upAndOvers = UpAndOverAlgorithm()
        `when`(planner.mission).thenReturn(mission)
        `when`(planner.upAndOverAlgorithm).thenReturn(upAndOvers)
        `when`(planner.activity.findHomeLocation()).thenReturn(MMELocation(44.999, -75.001, 0.0))
        // Only these three camera readings are stubbed; any other read on the deep-stubbed camera
        // gets Mockito's default answer.
        val camera = planner.activity.drone.camera
        `when`(camera.focalLength).thenReturn(10.0)
        `when`(camera.sensorXDimension).thenReturn(10.0)
        `when`(camera.sensorYDimension).thenReturn(10.0)
        var found: List<MMELocation> = listOf()

        // findCorners is an extension on CoroutineScope, hence the with block.
        // Dispatchers.Unconfined starts the coroutine on this thread at once, running it up to its
        // first suspension.
        with(SurveyCornerLocationFinder(mission, planner) { found = it }) {
            CoroutineScope(Dispatchers.Unconfined).findCorners()
        }
        // Idling the main looper runs whatever the finder posted to the main thread, so the
        // callback has set found before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(found.isEmpty())
        // This is the same instance the stub returns, so a non-empty list shows the finder filled
        // the planner's algorithm.
        assertFalse(upAndOvers.upAndOvers.isEmpty())
    }
}
