/*
 * Starts two flights of one mission through MissionDataLogger.flightStarted and reads the mission
 * back from its database. It checks that the first flight creates the mission and the second joins
 * it, keeping the plan UUID, overlaps and survey area given.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MissionDataLoggerTest {

    private val app = RuntimeEnvironment.getApplication() as TestMMEApplication
    private val logger = MissionDataLogger(app)

    /**
     * Both flights share mission-1, plan-1 and the same three-point area; only the flight UUID
     * differs.
     */
    private fun start(flightUUID: String) = awaitResult<MMEError?> {
        val home = MMELocation(40.0, -100.0, 0.0)
        val area = listOf(home, MMELocation(40.0, -100.1, 0.0), MMELocation(40.1, -100.1, 0.0))
        logger.flightStarted(flightUUID, "mission-1", "plan-1", 12.0, home, area, area,
            0, false, 60.0, 70, 80, 8.0, false, 4000, 3000, 1, "JPEG", "Mavic", it)
    }

    @Test
    fun firstFlightCreatesTheMissionAndLaterFlightsJoinIt() {
        // No mission exists before the first flight, so the later read shows that flightStarted
        // created it.
        assertNull(awaitResult<MissionDataLog?> { logger.missionDataLogDB.getMission("mission-1", true, it) })

        start("flight-1")
        // Each start waits for its completion, so the second flight finds the mission the first
        // one created.
        start("flight-2")

        val mission = awaitResult<MissionDataLog?> { logger.missionDataLogDB.getMission("mission-1", true, it) }!!
        assertEquals("plan-1", mission.missionPlanUUID)
        assertEquals(setOf("flight-1", "flight-2"), mission.flights.map { it.uuid }.toSet())
        // across track 70, along track 80 as flightStarted was given them
        assertEquals(80, mission.alongTrackOverlap)
        assertEquals(70, mission.acrossTrackOverlap)
        // The three-point area comes back as three locations.
        assertEquals(3, mission.getLocArrForSurveyArea().size)
    }
}
