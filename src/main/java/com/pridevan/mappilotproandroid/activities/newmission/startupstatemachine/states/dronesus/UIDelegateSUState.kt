package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.dronesus

import android.util.Log

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.CommonSUState
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

/**
 * Attaches the activity's panels, logger and helpers as observers of the drone's components, then
 * hands over to RemoteIDControllerSUState.
 */
class UIDelegateSUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) : CommonSUState(startUpStateMachineInit, activityInit) {

    override fun go() {
        // Must stay ahead of every add call below, since those register the activity's observers
        // afresh each time this state runs.
        activity.drone.removeUIObservers()

        // Null-safe component calls in these helpers silently skip registration when that
        // component is absent. Camera and missionExecutioner are used without a null check.
        addDroneUIDelegates()
        addDiagnosticControlUIDelegates()
        addMissionExecutionerUIDelegates()
        addFlightControllerUIObservers()
        addRemoteUIObservers()
        addCameraUIObservers()
        addBatteryUIObservers()
        addRTKUIDelegates()
        addFlyZoneUIDelegates()
        addCommunicatorUIDelegates()
        addSimulatorUIDelegates()
        addGimbalObservers()

        goToNext()
    }

    override fun goToNext() {
        startUpMachine.state = RemoteIDControllerSUState(startUpMachine, activity)
        startUpMachine.state.go()
    }

    private fun addDroneUIDelegates() {
        activity.drone.addDroneObserver(activity.flightLogger)
        activity.drone.addDroneObserver(activity.flightStatsPanel)
    }

    private fun addDiagnosticControlUIDelegates() {
        activity.drone.diagnosticController?.addDiagnosticsObserver(activity.flightLogger)
        activity.drone.diagnosticController?.addDiagnosticsObserver(activity.aircraftErrorPanel)
        activity.drone.diagnosticController?.addDiagnosticsObserver(activity.flightControlPanel)
    }

    private fun addMissionExecutionerUIDelegates() {
        // The mission responder is optional and is attached only when present, ahead of the
        // panels.
        activity.missionResponder?.let {
            Log.d("TestingSpeed", "SUS ProductConnectedSUState: mission responder adding to executioner")

            activity.drone.missionExecutioner.addMissionExecutionerObserver(it)
        }

        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.flightControlPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.flightStatsPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.flightControlPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.terrainPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.verticalPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.orbitPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.layoutDetailPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.terrainManager)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.optionsMenuPanel)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.mmeMapView)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.flightLogger)
        activity.drone.missionExecutioner.addMissionExecutionerObserver(activity.activeFlightArchiver)
    }

    private fun addSimulatorUIDelegates() {
        activity.drone.simulator?.addSimulatorObserver(activity.flightControlPanel.infoView)
    }

    private fun addCommunicatorUIDelegates() {
        activity.drone.communicator?.addCommunicatorObserver(activity.optionsMenuPanel.pullView)
        activity.drone.communicator?.addCommunicatorObserver(activity.flightLogger)
        // Requested only after both observers are attached, so any resulting update can reach
        // them.
        activity.drone.communicator?.requestRecentUplinkQuality()
    }

    private fun addFlyZoneUIDelegates() {
        activity.drone.flyZoneHandler?.addFlyZoneHandlerObserver(activity.flightLogger)
    }

    private fun addRTKUIDelegates() {
        if (activity.drone.rtk != null) {
            activity.drone.rtk?.addRTKObserver(activity.rtkPanel.infoView)
        }
    }

    private fun addBatteryUIObservers() {
        activity.drone.battery?.addBatteryObserver(activity.optionsMenuPanel.pullView)
        activity.drone.battery?.addBatteryObserver(activity.flightLogger)
    }

    private fun addCameraUIObservers() {
        activity.drone.camera.addCameraObserver(activity.flightLogger)
        activity.drone.camera.addCameraObserver(activity.fpvPanel)
        // The mission executioner observes the camera too, so this is not only UI wiring.
        activity.drone.camera.addCameraObserver(activity.drone.missionExecutioner)
        activity.drone.camera.addCameraObserver(activity.exposureSettingsView)
    }

    private fun addRemoteUIObservers() {
        activity.drone.remote?.addRemoteObserver(activity.flightLogger)
    }

    private fun addFlightControllerUIObservers() {
        activity.drone.flightController?.addFlightControllerObserver(activity.optionsMenuPanel.pullView)
        activity.drone.flightController?.addFlightControllerObserver(activity.mmeMapView)
        activity.drone.flightController?.addFlightControllerObserver(activity.flightStatsPanel)
        activity.drone.flightController?.addFlightControllerObserver(activity.changeMapTypePanel)
        activity.drone.flightController?.addFlightControllerObserver(activity.activeFlightArchiver)
        activity.drone.flightController?.addFlightControllerObserver(activity.flightLogger)
        activity.drone.flightController?.addFlightControllerObserver(activity.terrainManager)
    }

    private fun addGimbalObservers() {
        // The gimbal clears its own UI observers before the logger is added, separate from the
        // drone-wide removal in go().
        activity.drone.gimbal?.removeGimbalUIObservers()
        activity.drone.gimbal?.addGimbalObserver(activity.flightLogger)
    }
}
