/*
 * Validates the aircraft's home point as one step of a PreFlightStateMachine, then hands control
 * to the next state. go() reads the aircraft and home locations from the flight controller state.
 * When they are within 20 m, it either checks the remote's position for movable home point
 * missions or advances. When they are farther apart, it writes a home location taken from the
 * activity if the drone is landed, or reads the drone's own home if it is flying and nearly
 * stationary. Most failure paths present an alert whose button returns the machine to the neutral
 * state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightState
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class HomePointCheckPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity) {

    /**
     * The state entered on success. If it is still null when goToNextState runs, success paths
     * also end in the neutral state, so callers must assign it before go().
     */
    var nextState: PreFlightState? = null

    override fun go()
    {
        // When exportingDrone is set, every location check is skipped and control passes straight
        // to nextState.
        if (drone.exportingDrone)
            goToNextState()
        else
        {
            // Get aircraft location
            val aircraftLocation = drone.flightController?.state?.acLocation
            if (aircraftLocation != null)
            {
                // Get home location
                val homeLocation = drone.flightController?.state?.hpLocation
                if (homeLocation != null)
                {
                    // Get flight controller
                    val theDrone = drone.flightController
                    // The flight controller and its state are read again here. If either is now
                    // null, the machine drops to the neutral state without showing an alert.
                    if (theDrone == null)
                    {
                        goToNeutralState()
                        return
                    }
                    val droneState = drone.flightController?.state
                    if (droneState == null)
                    {
                        goToNeutralState()
                        return
                    }
                    // If the distance between the aircraft and the home location is > 20m then the home location is not valid
                    val distance = aircraftLocation.distance(homeLocation)
                    // For example, a 35 m gap takes the mismatch branch: a landed drone gets its
                    // home overwritten, while a flying one is handled by
                    // updateHomePointWhenFlying. A 12 m gap accepts the current home.
                    if (distance > 20.0)
                    {
                        if (theDrone.isLanded) setDroneHomePointToPurpleDot()
                        else updateHomePointWhenFlying(theDrone, droneState)
                    }
                    else
                    {
                        // Is this a movable home point mission?
                        if (activity.missionPlanner.mission.movableHomePoint) checkMovableHomePointPhoneLocation()
                        else goToNextState()
                    }
                    // Returning here means the unknown-home alert below is only reached when
                    // hpLocation is null.
                    return
                }

                // The home location is unknown; on OK set it to the aircraft location and stop here.
                val alertPackage = MMEAlertMessagePackage(activity)
                alertPackage.title = activity.resources.getString(R.string.homepointpfstate_error_alert_title)
                alertPackage.message = activity.resources.getString(R.string.homepointpfstate_error_alert_homepoint_message)
                alertPackage.addOKButton {
                    // The callback ignores its error string and always ends in the neutral state.
                    // Even after a successful write, the checks must be started again to get past
                    // this step.
                    drone.flightController?.setHomeLocation(aircraftLocation) { _: String? -> goToNeutralState() }
                }
                activity.messageManager.present(alertPackage, true)
                return
            }

            // If we got here, we don't have a valid location for the aircraft.

            val alertPackage = MMEAlertMessagePackage(activity)
            alertPackage.title = activity.resources.getString(R.string.homepointpfstate_error_alert_title)
            alertPackage.message = activity.resources.getString(R.string.homepointpfstate_error_alert_aircaft_loc_message)
            // Without an aircraft location there is nothing to compare against, so the only button
            // leads to the neutral state.
            alertPackage.addOKButton { goToNeutralState() }
            activity.messageManager.present(alertPackage, true)
        }
    }

    /**
     * A home point is only accepted mid-flight when groundSpeed is at most 0.1. For example, 0.5
     * shows the "unable while moving" alert and goes neutral, while 0.05 asks the drone for its
     * home location through an asynchronous callback.
     */
    private fun updateHomePointWhenFlying(fc: MMEFlightController, fcs: MMEFlightControllerState)
    {
        if (fcs.groundSpeed > 0.1)
        {
            // OK we can't set home until the flight stops. Let's quit.
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.homepointpfstate_error_alert_title)
            alert.message = activity.resources.getString(R.string.homepointpfstate_inairrestart_unable_while_moving)
            alert.addOKButton { goToNeutralState() }
            activity.messageManager.present(alert, true)
        }
        else
        {
            // We can reset the home point. Let's ask the Drone where home is.
            fc.getHomeLocation { home: MMELocation?, _: String? ->
                if (home != null)
                {
                    // Show the user the new home location before we move on
                    val alert = MMEAlertMessagePackage(activity)
                    // The state only advances when the user taps OK. The map annotation below is
                    // drawn as soon as the alert is presented, so the new home is visible while
                    // the alert is open.
                    alert.title = activity.resources.getString(R.string.homepointpfstate_successful_alert_title)
                    alert.message = activity.resources.getString(R.string.homepointpfstate_inairrestart_home_point_is_purple_dot)
                    alert.addOKButton { goToNextState() }
                    activity.messageManager.present(alert, true)

                    // Show the user the new home point
                    activity.mmeMapView.annotationPresenter.makeHomePointAnnotation(home, false)
                }
                else
                {
                    // If you can't get back one, we can't continue
                    val alert = MMEAlertMessagePackage(activity)
                    // A null home from the drone stops the sequence, because there is no location
                    // left to confirm.
                    alert.title = activity.resources.getString(R.string.homepointpfstate_error_alert_title)
                    alert.message = activity.resources.getString(R.string.homepointpfstate_inairrestart_unable_to_find_home_location)
                    alert.addOKButton { goToNeutralState() }
                    activity.messageManager.present(alert, true)
                }
            }
        }
    }
    
    /**
     * Used only when the mission has a movable home point and the aircraft is within 20 m of its
     * home. It checks that the remote is near the aircraft. On either warning, Proceed clears
     * movableHomePoint on the mission before advancing, and Cancel goes neutral.
     */
    private fun checkMovableHomePointPhoneLocation()
    {
        // Get aircraft location
        val acLocation = drone.flightController?.state?.acLocation
        if (acLocation == null)
        {
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_title)
            alert.message = activity.resources.getString(R.string.homepointpfstate_warning_alert_loc_not_valid_for_movable_homepoint)
            alert.addOKButton { goToNeutralState() }
            activity.messageManager.present(alert, true)
            return
        }
        // Get remote location
        val rcLocation = drone.remote?.location
        // A remote without a location is not fatal: the user may still continue after the movable
        // home point flag is turned off.
        if (rcLocation == null)
        {
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_title)
            alert.message = activity.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_rc_no_gps)
            alert.addCancelButton { goToNeutralState() }
            alert.addCustomButton(activity.resources.getString(R.string.proceedButtonTitle)) {
                activity.missionPlanner.mission.movableHomePoint = false
                goToNextState()
            }
            activity.messageManager.present(alert, true)
            return
        }
        // If the distance between the remote and the aircraft > 20m then the remote is not at the home location
        val distance = acLocation.distance(rcLocation)
        // For example, a remote 25 m from the aircraft raises the warning, while one 15 m away
        // advances directly.
        if (distance > 20.0)
        {
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_title)
            alert.message = activity.resources.getString(R.string.homepointpfstate_movable_hp_error_alert_rc_loc_not_valid_for_movable_homepoint)
            alert.addCancelButton { goToNeutralState() }
            alert.addCustomButton(activity.resources.getString(R.string.proceedButtonTitle)) {
                activity.missionPlanner.mission.movableHomePoint = false
                goToNextState()
            }
            activity.messageManager.present(alert, true)
        }
        else goToNextState()
    }

    /**
     * machine.state is assigned before go() is called, so the machine already points at the new
     * state while that state runs.
     */
    fun goToNextState()
    {
        if (nextState != null)
        {
            // The cast cannot fail here because the null case is handled by the surrounding check.
            machine.state = this.nextState as PreFlightState
            machine.state.go()
        }
        else goToNeutralState()
    }

    /**
     * Reached when a landed drone's home is more than 20 m from the aircraft. It writes the
     * location returned by activity.findHomeLocation() to the flight controller.
     */
    fun setDroneHomePointToPurpleDot()
    {
        // Get home location
        val homeLocation = activity.findHomeLocation()
        // A null result from the activity means there is no usable location to write, so the user
        // can only return to the neutral state.
        if (homeLocation == null)
        {
            // If we get here, the home location is invalid.
            val alert = MMEAlertMessagePackage(activity)
            alert.title = activity.resources.getString(R.string.homepointpfstate_error_alert_title)
            alert.message = activity.resources.getString(R.string.homepointpfstate_warning_alert_loc_not_valid)
            alert.addOKButton { goToNeutralState() }
            activity.messageManager.present(alert, true)
            return
        }

        val theDrone = drone.flightController
        // A missing flight controller also goes neutral with no alert.
        if (theDrone == null)
        {
            goToNeutralState()
            return
        }

        // If we get here, we have a valid home location
        theDrone.setHomeLocation(homeLocation) { error_message: String? ->

            if (error_message != null)
            {
                // Display an alert
                val alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.homepointpfstate_error_alert_title)
                alert.message = error_message
                alert.addOKButton { goToNeutralState() }
                activity.messageManager.present(alert, true)
            }
            else
            {
                // Display an alert
                val alert = MMEAlertMessagePackage(activity)
                alert.title = activity.resources.getString(R.string.homepointpfstate_successful_alert_title)
                alert.message = ""
                alert.addOKButton { goToNextState() }
                activity.messageManager.present(alert, true)
            }
        }
    }
}
