/*
 * Checks how CommonMissionExecutioner's mission state changes as flight-controller updates arrive
 * through updateFromFC. goingHomeAt builds a flying GO_HOME state at a given ATL. A go-home seen
 * during take-off or during a focus pause must leave the executioner in
 * MMEGoHomeMissionExecutionState. During surveying, manual flight must come in three updates
 * before the state turns manual.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation.commonimplementations

import android.os.Looper
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.CommonMissionExecutioner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MissionExecutionStatesTest {

    private fun goingHomeAt(atl: Double) = MMEFlightControllerState().apply {
        isFlying = true
        flightMode = MMEFlightMode.GO_HOME
        ATL = atl
    }

    @Test
    fun goHomeDuringTakeOffAtSurveyAltitudeStaysGoHome() {
        val executioner = CommonMissionExecutioner()
        executioner.mission.surveyAltitude = 60.0
        // The take-off state is set directly, and the ATL of 58 is near but below the 60 m survey
        // altitude.
        executioner.missionState = MMETakeOffMissionExecutionState(executioner)

        executioner.missionState?.updateFromFC(goingHomeAt(58.0))

        assertTrue(executioner.missionState.toString(), executioner.missionState is MMEGoHomeMissionExecutionState)
    }

    @Test
    fun goHomeDuringFocusPauseIsNotOverriddenByTheResumeTimer() {
        val executioner = CommonMissionExecutioner()
        executioner.goToFocusPauseState(true)

        executioner.missionState?.updateFromFC(goingHomeAt(60.0))
        // The sleep lets the focus pause's resume delay run out in real time. Idling the main
        // looper then runs what was posted to it, and that must not replace the go-home state.
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(executioner.missionState.toString(), executioner.missionState is MMEGoHomeMissionExecutionState)
    }

    @Test
    fun surveyingGoesManualOnlyOnTheThirdUpdateOutOfProgrammedFlight() {
        val executioner = CommonMissionExecutioner()
        executioner.goToSurveyingState(true)
        val manual = MMEFlightControllerState().apply { isFlying = true; flightMode = MMEFlightMode.MANUAL_FLIGHT }

        repeat(2) { executioner.missionState?.updateFromFC(manual) }
        assertTrue(executioner.missionState.toString(), executioner.missionState is MMESurveyingMissionExecutionState)
        executioner.missionState?.updateFromFC(manual)
        assertTrue(executioner.missionState.toString(), executioner.missionState is MMEManualMissionExecutionState)
    }
}
