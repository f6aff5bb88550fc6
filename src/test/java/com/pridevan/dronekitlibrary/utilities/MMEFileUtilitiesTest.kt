/*
 * Checks that mission plans and active mission plans written to files by MMEFileUtilities read
 * back field for field. It also checks that reading before any write gives an empty list and that
 * failed writes hand back an error. Each call answers through a callback, which awaitResult waits
 * for. plan builds a full plan whose only varying fields are its uuid and the name built from it.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanMMEDB
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MMEFileUtilitiesTest {

    private val app = RuntimeEnvironment.getApplication() as TestMMEApplication

    private fun plan(uuid: String) = MissionPlan(MissionPlanMMEDB("Field $uuid", uuid, 70, 80, "2024-05-01",
        40.0, -100.0, false, 20.0, 10.0, 0.5, 0.0, 1, 0, 3,
        listOf(listOf(40.0, -100.0), listOf(40.01, -100.0)), listOf(listOf(40.0, -100.0), listOf(40.0, -100.01), listOf(40.01, -100.01)),
        50.0, null, 60.0, 1700000000, true, false, null, 5, "1.0"))

    @Test
    fun savedMissionPlansAreReadBack() {
        // nothing saved yet: an empty list, not a failure
        assertEquals(0, awaitResult<List<MissionPlan>> { MMEFileUtilities.readFromMissionPlansFile(app, it) }.size)

        // A null error means the write worked; the plans then come back in the order written.
        assertNull(awaitResult<MMEError?> { MMEFileUtilities.writeToMissionPlansFile(listOf(plan("a"), plan("b")), app, it) })
        val plans = awaitResult<List<MissionPlan>> { MMEFileUtilities.readFromMissionPlansFile(app, it) }

        // uuid, name, across, polygon size and red's latitude all survive the round trip.
        assertEquals(listOf("a", "b"), plans.map { it.uuid })
        assertEquals("Field a", plans[0].name)
        assertEquals(80, plans[0].across)
        assertEquals(3, plans[0].polygon.size)
        assertEquals(40.01, plans[0].red.coordinate.latitude, 1e-9)
    }

    @Test
    fun activeMissionPlanIsReadBack() {
        // Reading before any write gives an empty list for active plans too.
        assertEquals(0, awaitResult<List<ActiveMissionPlan>> { MMEFileUtilities.readFromActiveMissionPlansFile(app, it) }.size)
        val p = plan("c")
        // Built from plan c's polyline and home; its mission id is what the read-back list is
        // matched on.
        val active = ActiveMissionPlan(p.polyline, listOf(), 1, p.home, "mission-c", 0, p)

        awaitResult<MMEError?> { MMEFileUtilities.writeToActiveMissionPlansFile(listOf(active), app, it) }
        val read = awaitResult<List<ActiveMissionPlan>> { MMEFileUtilities.readFromActiveMissionPlansFile(app, it) }

        assertEquals(listOf("mission-c"), read.map { it.missionUUID })
        assertEquals("c", read[0].missionPlan.uuid)
        assertEquals(2, read[0].imageLocations.size)
    }

    @Test
    fun aFailedActivePlansWriteIsReported() {
        // a folder where the file goes: the write fails
        File(MMEFileUtilities.getAppSupportPath(app) + "ActiveMissionPlans.json/x").mkdirs()
        val p = plan("d")
        val active = ActiveMissionPlan(p.polyline, listOf(), 1, p.home, "mission-d", 0, p)
        // The failure must come back as a non-null error through the callback.
        assertNotNull(awaitResult<MMEError?> { MMEFileUtilities.writeToActiveMissionPlansFile(listOf(active), app, it) })
    }

    @Test
    fun aFailedMissionPlansWriteIsReported() {
        // writeToMissionPlansFailed is called directly with an exception and must turn it into a
        // non-null error.
        assertNotNull(awaitResult<MMEError?> { writeToMissionPlansFailed(Exception("disk full"), it) })
    }
}
