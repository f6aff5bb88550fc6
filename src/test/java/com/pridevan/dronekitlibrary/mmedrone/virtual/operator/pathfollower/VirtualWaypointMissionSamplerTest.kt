/*
 * Checks how VirtualWaypointMissionSampler turns virtual waypoints into PathLocs. A straight path
 * keeps one PathLoc per waypoint, while a right-angle turn is replaced by several points cut
 * inside the corner. The last PathLoc stops at zero speed, and a steep leg is slowed to its climb
 * limit. The drone's camera and the mission's overlap set the corner radius. The file also checks
 * that VirtualControllerOperator accepts a second upload of the same waypoints.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualWaypoint
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.VirtualControllerOperator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class VirtualWaypointMissionSamplerTest {

    /**
     * Lays out a 300 m leg north from a, then a 300 m leg from b at thirdHeading, all at 50 m
     * altitude; a thirdHeading of 0 gives a straight line and 90 a right turn at b.
     */
    private fun sample(thirdHeading: Double): List<PathLoc> {
        val a = MMELocation(40.0, -100.0, 50.0)
        val b = GeoUtilities.remoteLoc(a, 300.0, 0.0).also { it.altitude = 50.0 }
        val c = GeoUtilities.remoteLoc(b, 300.0, thirdHeading).also { it.altitude = 50.0 }
        return sample(listOf(a, b, c))
    }

    private fun drone(): MMEDefaultDrone {
        val app = RuntimeEnvironment.getApplication() as TestMMEApplication
        val activity = MMEActivity()
        activity.mmeUserDefaults = MMEUserDefaults(app)
        val drone = MMEDefaultDrone(activity)
        // A focal length of 8.8 and a sensor width of 13.2 at the 100 m survey altitude give a
        // footprint 13.2 × 100 / 8.8 = 150 m wide, the figure the note in sample builds on.
        drone.camera.focalLength = 8.8
        drone.camera.sensorXDimension = 13.2
        return drone
    }

    private fun mission(): MMEMission {
        val mission = MMEMission()
        mission.surveyAltitude = 100.0
        mission.acrossTrackOverlap = 70
        mission.userMaximumSpeed = 10.0
        return mission
    }

    private fun sample(locs: List<MMELocation>): List<PathLoc> {
        val waypoints = locs.map { VirtualWaypoint(it, 10.0, 0.0) }
        // 150 m footprint width at 70% overlap: 45 m between passes, an 18 m corner radius.
        return VirtualWaypointMissionSampler(mission(), drone()).convertVirtualWaypointsToPathLocs(waypoints)
    }

    @Test
    fun aStraightLegKeepsOnePathLocPerWaypointAndACornerIsRounded() {
        val straight = sample(0.0)
        assertEquals(3, straight.size)
        assertEquals(0.0, straight.last().speed, 0.0)

        val turn = sample(90.0)
        assertTrue(turn.size > 3)
        assertEquals(0.0, turn.last().speed, 0.0)
        // The corner is cut inside the 18 m radius: every curve point stays near the vertex but off it.
        val vertex = GeoUtilities.remoteLoc(MMELocation(40.0, -100.0, 50.0), 300.0, 0.0)
        // Dropping the first and last PathLocs, the start and end waypoints, leaves only the
        // points that round the corner.
        val curve = turn.subList(1, turn.size - 1).map { it.originLoc.distance(vertex) }
        assertTrue(curve.toString(), curve.all { it > 0.5 && it < 60.0 })
    }

    @Test
    fun aSteepFinalLegKeepsItsClimbRateLimit() {
        // 100 m across and 50 m up: at vAscent 2 the leg may be flown at 2 * 100 / 50 = 4.
        val a = MMELocation(40.0, -100.0, 50.0)
        val b = GeoUtilities.remoteLoc(a, 100.0, 0.0).also { it.altitude = 100.0 }
        // The first PathLoc carries the steep leg's speed, which is checked to within 0.05 of 4.
        assertEquals(4.0, sample(listOf(a, b)).first().speed, 0.05)
    }

    @Test
    fun uploadingTheSameWaypointsAgainStillCompletes() {
        val drone = drone()
        val operator = VirtualControllerOperator(drone)
        val a = MMELocation(40.0, -100.0, 50.0)
        val waypoints = listOf(a, GeoUtilities.remoteLoc(a, 300.0, 0.0).also { it.altitude = 50.0 }).map { VirtualWaypoint(it, 10.0, 0.0) }
        // Both uploads must call back with null; a non-null string means the upload failed.
        repeat(2) { assertNull(awaitResult<String?> { done -> operator.upload(waypoints, mission(), drone, done) }) }
    }
}
