package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import org.robolectric.RuntimeEnvironment
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers
import org.mockito.ArgumentMatchers.anyBoolean
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner

/**
 * The altitude/overlap trade-off: the planner's setters hand the resolution to the joined
 * resolvers and HandleInterdependentChangeResolution. The camera gives a footprint as long as the
 * altitude and one frame every 2 s, so the survey speed is altitude * (100 - overlap) / 200 and
 * the drone needs at least 5 m/s.
 */
@RunWith(RobolectricTestRunner::class)
class MissionPlannerTest {

    private val activity = mock(NewMissionActivity::class.java, RETURNS_DEEP_STUBS)
    private lateinit var planner: MissionPlanner

    @Before
    fun setUp() {
        `when`(activity.resources).thenReturn(RuntimeEnvironment.getApplication().resources)
        val camera = activity.drone.camera
        `when`(camera.focalLength).thenReturn(10.0)
        `when`(camera.sensorXDimension).thenReturn(10.0)
        `when`(camera.sensorYDimension).thenReturn(10.0)
        `when`(camera.secPerFrame).thenReturn(2.0)
        `when`(activity.drone.minSpeedInMS).thenReturn(5.0)
        `when`(activity.drone.maxSpeedInMS).thenReturn(15.0)
        `when`(activity.optionsMenuPanel.altitudeSatelliteView.maxValue).thenReturn(120)
        `when`(activity.optionsMenuPanel.overlapSatelliteView.minAlongTrackOverlap).thenReturn(50)
        planner = MissionPlanner(activity.optionsMenuPanel, activity.layoutDetailPanel, activity)
        planner.mission.surveyAltitude = 60.0
        planner.mission.alongTrackOverlap = 80
    }

    @Test
    fun loweringTheAltitudeReducesTheOverlap() {
        // 40 m at 80 % flies at 4 m/s; 75 % is the first overlap that reaches 5 m/s
        planner.setAltitude(40.0, false)

        assertEquals(40.0, planner.mission.surveyAltitude, 0.0)
        assertEquals(75, planner.mission.alongTrackOverlap)
    }

    @Test
    fun raisingTheOverlapRaisesTheAltitude() {
        // 90 % at 60 m flies at 3 m/s; 100 m is the first altitude that reaches 5 m/s
        planner.setAlongTrackOverlap(90, false)

        assertEquals(90, planner.mission.alongTrackOverlap)
        assertEquals(100.0, planner.mission.surveyAltitude, 0.0)
    }

    @Test
    fun anOverlapThatNeedsMoreThanTheAltitudeLimitIsRefused() {
        // 90 % needs 100 m but the altitude slider stops at 80 m: the alert is shown and the
        // mission keeps its values
        `when`(activity.optionsMenuPanel.altitudeSatelliteView.maxValue).thenReturn(80)

        planner.setAlongTrackOverlap(90, false)

        verify(activity.messageManager).present(anyArg(), anyBoolean())
        assertEquals(80, planner.mission.alongTrackOverlap)
        assertEquals(60.0, planner.mission.surveyAltitude, 0.0)
    }

    /**
     * When the drone stops for a speed adjustment the user is asked; deny and accept hand false
     * and true on to the mission executioner.
     */
    @Test
    fun aDroneStoppedForAdjustmentContinuesAsTheUserAnswers() {
        doAnswer { (it.getArgument(0) as Runnable).run() }.`when`(activity).runOnUiThread(anyArg())
        val alert = ArgumentCaptor.forClass(MMEAlertPackage::class.java)

        planner.droneStoppedForAutoAdjustment()

        verify(activity.messageManager).present(captured(alert), anyBoolean())
        val resources = activity.resources
        val buttons = alert.value.buttonNames
        alert.value.actions[buttons.indexOf(resources.getString(com.pridevan.mappilotproandroid.R.string.denyButtonTitle))]()
        verify(activity.drone.missionExecutioner).continueWithAdjustedSpeed(false)
        alert.value.actions[buttons.indexOf(resources.getString(com.pridevan.mappilotproandroid.R.string.acceptButtonTitle))]()
        verify(activity.drone.missionExecutioner).continueWithAdjustedSpeed(true)
    }
}

/** Mockito's matchers answer null, which Kotlin would refuse for a non-null parameter. */
@Suppress("UNCHECKED_CAST")
internal fun <T> anyArg(): T = ArgumentMatchers.any<T>() as T

@Suppress("UNCHECKED_CAST")
internal fun <T> captured(captor: ArgumentCaptor<*>): T = captor.capture() as T
