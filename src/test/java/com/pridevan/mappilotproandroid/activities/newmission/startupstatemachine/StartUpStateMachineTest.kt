package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteControlSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartUpStateMachineTest {

    private val activity = mock(NewMissionActivity::class.java, RETURNS_DEEP_STUBS)

    /**
     * After the remote control the start-up runs through the flight controller's details, the
     * third-party setup and the UI observers to the remote ID step; the map view, the planner and
     * the terrain manager then hear the flight controller, and the RTK panel the RTK.
     */
    @Test
    fun theRemoteControlStepRunsOnToTheObserversAndTheRemoteID() {
        val drone = activity.drone
        val flightController = drone.flightController!!
        doAnswer { it.getArgument<(String?, String?) -> Unit>(0)("SN1", null) }
            .`when`(flightController).fetchSerialNumber(anyArg())
        `when`(activity.droneHandler!!.getConnectedDrone()).thenReturn(drone)
        `when`(drone.camera.isThirdParty).thenReturn(false)
        `when`(drone.camera.usesNinja).thenReturn(false)
        val machine = StartUpStateMachine(activity.optionsMenuPanel, activity)

        machine.state = RemoteControlSUState(machine, activity)
        machine.state.go()

        assertTrue(machine.state is RemoteIDControllerSUState)
        verify(flightController).add(activity.mmeMapView)
        verify(flightController).add(activity.missionPlanner)
        verify(flightController).add(activity.terrainManager)
        verify(drone.rtk!!).add(activity.rtkPanel.infoView)
        verify(drone.remoteIDController!!).add(activity.missionPlanner)
    }

    /**
     * Without a connected drone the third-party step has nothing to set up and start-up waits there.
     */
    @Test
    fun withoutAConnectedDroneStartUpStopsBeforeTheObservers() {
        val flightController = activity.drone.flightController!!
        doAnswer { it.getArgument<(String?, String?) -> Unit>(0)("SN1", null) }
            .`when`(flightController).fetchSerialNumber(anyArg())
        `when`(activity.droneHandler!!.getConnectedDrone()).thenReturn(null)
        val machine = StartUpStateMachine(activity.optionsMenuPanel, activity)

        machine.state = RemoteControlSUState(machine, activity)
        machine.state.go()

        assertTrue(machine.state is com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.ThirdPartySetupSUState)
    }
}

/** Mockito's matchers answer null, which Kotlin would refuse for a non-null parameter. */
@Suppress("UNCHECKED_CAST")
internal fun <T> anyArg(): T = ArgumentMatchers.any<T>() as T
