/*
 * Startup step for the drone's battery. When the drone is not exporting, it asks the battery for
 * its firmware and serial number and passes the options menu pull view and the flight logger to
 * the battery's add. In every case it then hands control to RemoteControlSUState.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine

class BatterySUState(startUpStateMachineInit: StartUpStateMachine, activityInit: NewMissionActivity) :
    CommonSUState(startUpStateMachineInit, activityInit) {

    /* START go */
    override fun go()
    {

        // An exporting drone skips every battery step and moves straight to the next state.
        if (activity.drone.exportingDrone)
        {

            goToNext()
            return

        }


        // Each call uses ?., so a null battery skips these steps, but goToNext below still runs
        // and startup keeps going.
        activity.drone.battery?.fetchFirmware()
        activity.drone.battery?.fetchSerialNumber()

        activity.drone.battery?.add(activity.optionsMenuPanel.pullView)

        activity.drone.battery?.add(activity.flightLogger)

        goToNext()


    }
    /* END go */

    /* START goToNext */
    override fun goToNext()
    {

        // Setting the new state before calling go means startUpMachine.state already points at
        // RemoteControlSUState while that state runs.
        startUpMachine.state = RemoteControlSUState(startUpMachine, activity)
        startUpMachine.state.go()

    }
    /* END goToNext */



}
