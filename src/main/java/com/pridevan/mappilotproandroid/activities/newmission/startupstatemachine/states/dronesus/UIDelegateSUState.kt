/*
 * Registers UI panels, the flight logger and other activity components as observers on drone
 * subsystems, then hands off to RemoteIDControllerSUState. go makes three registration calls, for
 * the flight controller, RTK and fly-zone handler, all before the transition, so these observers
 * are in place before the next state's go runs. The other private add methods follow the same
 * pattern, each pairing one subsystem with the activity components that receive its updates.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.util.Log

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.RemoteIDControllerSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class UIDelegateSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        // The drone, diagnostics, mission executioner, remote, camera, battery, communicator,
        // simulator and gimbal observers are added by the earlier states (ProductConnected,
        // Camera, Gimbal, Battery, RemoteControl), whose add calls mostly keep duplicates, so only
        // the observers no earlier state adds are added here. Null-safe component calls silently
        // skip registration when that component is absent.
        addFlightControllerUIObservers()
        addRTKUIDelegates()
        addFlyZoneUIDelegates()

        goToNext()
    }

    /**
     * Like the other states, sets the machine's state before calling go on it.
     */
    override fun goToNext() {
        startUpMachine.state = RemoteIDControllerSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    /**
     * Registers the flight logger and stats panel directly on the drone object rather than on one
     * of its subsystems.
     */
    private fun addDroneUIDelegates() {
        activity.drone.add(activity.flightLogger)
        activity.drone.add(activity.flightStatsPanel)
    }

    private fun addDiagnosticControlUIDelegates() {
        activity.drone.diagnosticController?.add(activity.flightLogger)
        activity.drone.diagnosticController?.add(activity.aircraftErrorPanel)
        activity.drone.diagnosticController?.add(activity.flightControlPanel)
    }

    /**
     * Registers the activity's mission planner and display components with the mission
     * executioner; the let block only scopes the planner as it and adds it before the rest.
     */
    private fun addMissionExecutionerUIDelegates() {
        activity.missionPlanner.let {
            Log.d("TestingSpeed", "SUS ProductConnectedSUState: mission responder adding to executioner")

            activity.drone.missionExecutioner.add(it)
        }

        activity.drone.missionExecutioner.add(activity.flightControlPanel)
        activity.drone.missionExecutioner.add(activity.flightStatsPanel)
        activity.drone.missionExecutioner.add(activity.flightControlPanel)
        activity.drone.missionExecutioner.add(activity.terrainPanel)
        activity.drone.missionExecutioner.add(activity.layoutDetailPanel)
        activity.drone.missionExecutioner.add(activity.terrainManager)
        activity.drone.missionExecutioner.add(activity.optionsMenuPanel)
        activity.drone.missionExecutioner.add(activity.mmeMapView)
        activity.drone.missionExecutioner.add(activity.flightLogger)
        activity.drone.missionExecutioner.add(activity.activeFlightArchiver)
    }

    private fun addSimulatorUIDelegates() {
        activity.drone.simulator?.add(activity.flightControlPanel.infoView)
    }

    /**
     * Both observers are added before the uplink-quality request is made, so they are already
     * registered when it is issued.
     */
    private fun addCommunicatorUIDelegates() {
        activity.drone.communicator?.add(activity.optionsMenuPanel.pullView)
        activity.drone.communicator?.add(activity.flightLogger)
        activity.drone.communicator?.requestRecentUploinkQuality()
    }

    private fun addFlyZoneUIDelegates() {
        activity.drone.flyZoneHandler?.add(activity.flightLogger)
    }

    /**
     * The null check and the safe call both mean the RTK info view is registered only when the
     * drone has an RTK subsystem.
     */
    private fun addRTKUIDelegates() {
        if (activity.drone.rtk != null) {
            activity.drone.rtk?.add(activity.rtkPanel.infoView)
        }
    }

    private fun addBatteryUIObservers() {
        activity.drone.battery?.add(activity.optionsMenuPanel.pullView)
        activity.drone.battery?.add(activity.flightLogger)
    }

    /**
     * Besides UI views and the logger, the drone's own mission executioner is registered as a
     * camera observer, linking camera updates into mission execution.
     */
    private fun addCameraUIObservers() {
        activity.drone.camera.add(activity.flightLogger)
        activity.drone.camera.add(activity.fpvPanel)
        activity.drone.camera.add(activity.drone.missionExecutioner)
        activity.drone.camera.add(activity.exposureSettingsView)
    }

    private fun addRemoteUIObservers() {
        activity.drone.remote?.add(activity.flightLogger)
    }

    /**
     * The null-safe calls mean none of these eight observers is registered when the drone has no
     * flight controller.
     */
    private fun addFlightControllerUIObservers() {
        activity.drone.flightController?.add(activity.optionsMenuPanel.pullView)
        activity.drone.flightController?.add(activity.mmeMapView)
        activity.drone.flightController?.add(activity.flightStatsPanel)
        activity.drone.flightController?.add(activity.changeMapTypePanel)
        activity.drone.flightController?.add(activity.activeFlightArchiver)
        activity.drone.flightController?.add(activity.flightLogger)
        activity.drone.flightController?.add(activity.terrainManager)
        activity.drone.flightController?.add(activity.missionPlanner)
    }

    private fun addGimbalObservers() {
        activity.drone.gimbal?.add(activity.flightLogger)
    }
}
