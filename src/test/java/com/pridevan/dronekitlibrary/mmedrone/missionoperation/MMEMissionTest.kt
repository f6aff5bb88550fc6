/*
 * Checks that loading a MissionPlan into an MMEMission copies its settings, and that loading an
 * ActiveMissionPlan afterwards restores progress. The plan comes from a MissionPlanMMEDB record of
 * type ORBIT. updateFromMissionPlan must set the type, overlaps, altitude, maximum speed, gimbal
 * angle and stop-to-image flag, plus the plan itself and the activity's account manager.
 * updateFromActiveMissionPlan must then take the micro-mission index and the previous corner
 * target index from the active plan.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanMMEDB
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MMEMissionTest {

    @Test
    fun aLoadedPlanSetsTheMissionAndAnActivePlanResumesIt() {
        val app = RuntimeEnvironment.getApplication() as TestMMEApplication
        val activity = MMEActivity()
        activity.mmeUserDefaults = MMEUserDefaults(app)
        activity.accountManager = MMEAccountManager(app)
        // The 70 and 80 here come back as the along-track and across-track overlaps.
        val plan = MissionPlan(MissionPlanMMEDB("Field", "p1", 70, 80, "2024-05-01",
            40.0, -100.0, true, 20.0, 9.0, 0.5, 3.0, 1, MMEMissionType.ORBIT.rawValue, 3,
            listOf(listOf(40.0, -100.0), listOf(40.01, -100.0)), listOf(listOf(40.0, -100.0), listOf(40.0, -100.01), listOf(40.01, -100.01)),
            55.0, null, 60.0, 1700000000, true, true, null, 30, "1.0"))
        val mission = MMEMission()

        mission.updateFromMissionPlan(plan, MMEDefaultDrone(activity), activity)
        // In this ActiveMissionPlan, 4 becomes previousFlightSurveyCornerTargetIndex and 2 becomes
        // microMissionIndex. The call runs after the plan load, on a new drone, and the settings
        // the first call set must survive it.
        mission.updateFromActiveMissionPlan(ActiveMissionPlan(plan.polyline, listOf(), 4, plan.home, "m1", 2, plan), MMEDefaultDrone(activity), activity)

        assertEquals(MMEMissionType.ORBIT, mission.missionType)
        assertEquals(70, mission.alongTrackOverlap)
        assertEquals(80, mission.acrossTrackOverlap)
        assertEquals(plan.altitude.toDouble(), mission.surveyAltitude, 0.0)
        assertEquals(plan.maxSpeed, mission.userMaximumSpeed, 0.0)
        assertEquals(plan.gimbalAngle, mission.gimbalAngle)
        assertEquals(plan.isStopToImage, mission.stopToImage)
        assertSame(plan, mission.loadedMissionPlan)
        assertSame(activity.accountManager, mission.accountManager)
        assertEquals(2, mission.microMissionIndex)
        assertEquals(4, mission.previousFlightSurveyCornerTargetIndex)
    }
}
