/*
 * Sets out the contract for a drone's flight controller: position and take-off tracking, landed
 * and flight-mode status, a replaceable state object, and asynchronous getters and setters for
 * home point, go-home height and flight limits. It also listens to the remote and the simulator.
 * beginStateMachine starts control in InitializationFCState, passing the controller itself in.
 * Registered observers live in the implementer's observers list, which add keeps free of
 * duplicates.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.FCState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.InitializationFCState
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteObserver

import java.util.Date

interface MMEFlightController: MMEComponent, MMERemoteObserver, MMESimulatorObserver {
    var loc: MMELocation?
    var prevLoc: MMELocation?
    var distanceTravelled: Double
    var takeOffDate: Date?
    var takeOffLocation: MMELocation?
    var takeOffElev: Double
    var takeOffElevSet: Boolean
    var activity: MMEActivity
    var isLanded: Boolean
    var isVirtual: Boolean
    var flightModeVal: Int
    var fcState: FCState?
    var observers: MutableList<MMEFlightControllerObserver>
    var state: MMEFlightControllerState?

    fun add(observer: MMEFlightControllerObserver) {
        // Removing first means re-adding an observer never creates a second entry.
        remove(observer)
        observers.add(observer)
    }

    fun beginStateMachine() {
        Log.d("TESTINGRESTATART", "MMEFlightController, beginStateMachine, waiting for satellite count....")
        // Overwrites any current state, so a second call restarts the machine from initialization.
        fcState = InitializationFCState(this)

    }

    override fun disassemble() {
        // A fresh MMEActivity replaces the current one before the base component teardown runs.
        activity = MMEActivity()
        super<MMEComponent>.disassemble()
    }

    /**
     * Getters pass back an optional value together with an optional String. The setters and
     * startGoHome pass back only the optional String.
     */
    fun fetchSerialNumber(completionHandler: (String?, String?) -> Unit)

    fun getGoHomeHeight(completionHandler: (Double?, String?) -> Unit)

    fun getHomeLocation(completionHandler: (MMELocation?, String?) -> Unit)

    fun getMaxFlightHeight(completionHandler: (Double?, String?) -> Unit)

    fun getMaxFlightRadius(completionHandler: (Double?, String?) -> Unit)

    fun getMaxFlightRadiusLimitation(completionHandler: (Boolean?, String?) -> Unit)

    fun remove(observer: MMEFlightControllerObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        observers.removeAll(observers)
    }

    fun setHomeLocation(loc: MMELocation, completionHandler: ((String?) -> Unit))

    fun setMaxFlightHeight(height: Double, completionHandler: (String?) -> Unit)

    fun setMaxFlightRadiusInMeters(radius: Double, completionHandler: (String?) -> Unit)

    fun setMaxFlightRadiusLimitation(enabled: Boolean, completionHandler: (String?) -> Unit)

    fun setgoHomeHeightInMeters(height: Double, completionHandler: (String?) -> Unit)

    fun startGoHome(completionHandler: ((String?) -> Unit))

}
