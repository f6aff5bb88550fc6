/*
 * Base flight-controller state that does the bookkeeping shared by every update. Each telemetry
 * update mirrors the flight mode, state and landed flag into the controller, pushes the state to
 * observers, adds the distance since the previous fix while flying and reports the seconds since
 * takeoff. Subclasses call super first, then decide whether to swap the controller's current
 * state. The take-off elevation lookup is asynchronous and only writes its results when it
 * succeeds.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.FCState
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date

open class CommonFCState(flightControllerInit: MMEFlightController): FCState {
    override var name = "common flight state"
    override var flightController: MMEFlightController = flightControllerInit

    override fun fcUpdatedWithState(stateInit: MMEFlightControllerState){
        flightController.flightModeVal = stateInit.flightMode.rawValue
        // Observers get the raw state before any distance or elapsed-time figures are derived from
        // it.
        flightController.state = stateInit
        flightController.observers.forEach {
            it.flightControllerState(stateInit)
        }

        // This is written again on every update, so the flag set when a state is entered only
        // lasts until the next update.
        flightController.isLanded = !stateInit.isFlying

        // Update distance travelled
        val currentLocation = stateInit.acLocation
        if (currentLocation != null) {
            // The first fix after start, or after a null fix, has no previous point, so it adds
            // nothing.
            if (flightController.prevLoc != null) {
                if (stateInit.isFlying) {
                    //Update distance travelled value
                    val distanceDelta = currentLocation.distance(flightController.prevLoc!!)
                    // A jump of 1000.0 or more is taken as a bad fix and dropped. For example,
                    // with prevLoc at distance 1200 the total stays the same, but prevLoc still
                    // moves to the new fix, so the next delta is measured from there.
                    if (distanceDelta < 1000.0) {
                        flightController.distanceTravelled += distanceDelta
                        flightController.observers.forEach {
                            it.flightControllerDistanceTravelled(flightController.distanceTravelled)
                        }
                    }
                }
            }
        }

        // Update elapsed time since takeoff
        if (stateInit.isFlying) {
            if (flightController.takeOffDate != null) {

                // This is only reported once something else has set takeOffDate. The difference in
                // seconds since 1970 is truncated to a Long.
                val elapsedTimeSec = (DateHandler.secondsSince1970(Date()) - DateHandler.secondsSince1970(flightController.takeOffDate!!))
                flightController.observers.forEach {
                    it.flightControllerElapsedSeconds(elapsedTimeSec.toLong())
                }
            }
        }

        // Set the previous location value for the next time around
        flightController.prevLoc = stateInit.acLocation
    }


    /**
     * Does nothing without a location or a terrain data source. On failure takeOffElev and
     * takeOffElevSet are left as they were.
     */
    fun findTakeOffElev(stateInit:MMEFlightControllerState){
        if (stateInit.acLocation != null) {
            val location = MMELocation(
                stateInit.acLocation!!.coordinate.latitude,
                stateInit.acLocation!!.coordinate.longitude,
                stateInit.acLocation!!.altitude
            )
            flightController.activity.terrainDataSourceManager.dataSource?.let {
                ElevationManager(flightController.activity.accountManager.application, it).findElevationAtLoc(
                    location,
                {
                    // Errors are ignored
                },
                { elev ->
                    flightController.takeOffElev = elev
                    // Readers should check this flag, since takeOffElev may stay unset when the
                    // lookup fails.
                    flightController.takeOffElevSet = true
                })
            }
        }
    }

}
