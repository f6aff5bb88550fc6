/*
 * Checks whether the mission reaches beyond the flight controller's maximum flight radius before
 * moving on to CheckLowMissionAltitudePFState. go() first computes the farthest waypoint distance,
 * then asks whether the radius limit is enabled, then reads the limit value, all through nested
 * callbacks. If the limit is on and the mission exceeds it, the user chooses between resetting the
 * machine and switching the limit off. The flags limitReturned and returned stop repeated
 * callbacks from running the limit check twice or advancing the machine more than once.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.util.Log

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine

class CheckRadiusLimitPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity): CommonPFState(machine, drone, activity) {
    /**
     * Farthest waypoint distance, set in go() before the flight controller is queried, so it is
     * ready when the radius callback compares against it.
     */
    var maxRadius = 0.0
    /**
     * Set on the first error-free limitation callback; later deliveries are ignored. Error
     * deliveries are handled before this check and rely on goToNextState's own guard instead.
     */
    private var limitReturned = false
    /**
     * Makes goToNextState act only once, however many callbacks end up calling it.
     */
    private var returned = false

    /**
     * Takes the largest distance from the reference location to any uploaded waypoint. For
     * waypoints at 120 m and 450 m it returns 450. With no known location it returns 0.0, and with
     * no waypoints it returns -999.0, so neither case exceeds a non-negative limit.
     */
    private fun findMaxRadius(): Double {
        // The aircraft location, when known, takes precedence over the home point
        var hpLocation = activity.drone.flightController?.state?.hpLocation
        activity.drone.flightController?.state?.acLocation?.let { hpLocation = it }
        if(hpLocation == null) return 0.0
        var maxDistance = -999.0
        for (loc in drone.missionExecutioner.uploadedWaypointsAsLocations) {
            val distance = hpLocation!!.distance(loc)
            if(distance > maxDistance) maxDistance = distance
        }
        return maxDistance
    }

    override fun go() {
        // Exporting drones skip the radius check entirely.
        if(drone.exportingDrone) {
            goToNextState()
            return
        }
        maxRadius = findMaxRadius()
        // Without a flight controller this state neither advances nor alerts, so the machine stays
        // here.
        val flightController = drone.flightController ?: return
        flightController.getMaxFlightRadiusLimitation { enabled, error ->
            if(error != null) {
                goToNextState() //fail silently
                return@getMaxFlightRadiusLimitation
            }
            if(limitReturned) {
                Log.d("TESTINGV5", "CheckRadiusLimitPFState: getMaxFlightRadiusLimitation has already returned, doing nothing...")
                return@getMaxFlightRadiusLimitation
            }
            limitReturned = true
            // A disabled limit cannot block the mission, so there is nothing to compare.
            if(!enabled!!) {
                goToNextState()
                return@getMaxFlightRadiusLimitation
            }
            flightController.getMaxFlightRadius { value, error ->
                if(error != null || value == null) {
                    goToNextState() //fail silently
                    return@getMaxFlightRadius
                }
                // The comparison is strict: a 520 m mission against a 500 m limit shows the alert,
                // while exactly 500 m passes.
                if(maxRadius > value) {
                    showAlert()
                }
                else {
                    goToNextState()
                }
            }
        }
    }

    /**
     * "No" resets the machine. "Yes" tries to turn the limit off and advances only if that
     * succeeds. On failure, a second alert naming the company from droneHandler appears, and its
     * OK button resets the machine.
     */
    internal fun showAlert() {
        val alert = MMEAlertMessagePackage(activity)
        alert.title = activity.resources.getString(R.string.checkmaxradiuspfstate_outside_radius_title)
        alert.message = activity.resources.getString(R.string.checkmaxradiuspfstate_outside_radius_message)
        alert.addCustomButton(activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)) {
            machine.reset()
        }
        alert.addCustomButton(activity.resources.getString(R.string.yesButtonTitle)) {
            drone.flightController?.setMaxFlightRadiusLimitation(false){ error ->
                error?.let {
                    val errorAlert = MMEAlertMessagePackage(activity)
                    errorAlert.title = activity.resources.getString(R.string.checkmaxradiuspfstate_outside_radius_error_title)
                    errorAlert.message = activity.resources.getString(R.string.checkmaxradiuspfstate_outside_radius_error_message, (activity.droneHandler)?.getCompanyName())
                    errorAlert.addOKButton {
                        machine.reset()
                    }
                    activity.messageManager.present(errorAlert, true)
                }
                if(error ==null) goToNextState()
            }
        }
        activity.messageManager.present(alert, true)
    }



    /**
     * Replaces the machine's state with the next check and starts it; the returned flag turns
     * later calls into a logged no-op.
     */
    fun goToNextState() {

        if(returned) {
            Log.d("TESTINGV5", "CheckRadiusLimitPFSTate already went to next!!!!, so returning nothing "+this)
            return
        }
        returned = true
        Log.d("TESTINGV5", "CheckRadiusLimitPFSTate goToNextState -> CheckLowMissionAltitudePFState "+this)
        machine.state = CheckLowMissionAltitudePFState(machine, drone, activity)
        machine.state.go()
    }
}
