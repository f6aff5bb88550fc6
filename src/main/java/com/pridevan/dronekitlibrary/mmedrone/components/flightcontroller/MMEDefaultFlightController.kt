/*
 * Supplies a flight controller with no aircraft behind it: fixed export-only identifiers, a landed
 * state and empty telemetry. Every getter hands its completion handler a constant value and a null
 * error at once, on the calling thread. Every setter or command ignores its arguments and reports
 * success, so nothing set here can be read back.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.FCState

import java.util.Date

/**
 * Placeholder flight controller with export-only identifiers; every request completes at once without an error.
 */
class MMEDefaultFlightController(activityInit: MMEActivity): MMEFlightController {
    override var activity = activityInit

    /**
     * Nothing in this class fills in state, location or take-off data, so these stay null until
     * other code assigns them.
     */
    override var fcState: FCState? = null
    override var serialNumber: String? = "exportOnlySN"
    override var firmwareVersionStr: String? = "exportOnlyFV"
    override var flightModeVal: Int = 0
    override var loc : MMELocation? = null
    override var isLanded = true
    override var isVirtual = false
    /**
     * Observers can be added, but nothing in this class notifies them.
     */
    override var observers = mutableListOf<MMEFlightControllerObserver>()
    override var prevLoc: MMELocation? = null
    override var state: MMEFlightControllerState? = null
    override var takeOffLocation: MMELocation? = null
    override var takeOffElevSet = false
    override var takeOffElev: Double = 0.0
    override var takeOffDate : Date? = null
    override var distanceTravelled: Double = 0.0
    override var associatedFeature : SubscriptionFeature? = null
    override var name : String? = "exportOnlyFC"
    override var friendlyName : String? = "exportOnlyFCname"


    /**
     * Zero is passed as a real value, not a missing one, so callers see a go-home height of 0.0
     * rather than null.
     */
    override fun getGoHomeHeight (completionHandler: (Double?, String?)-> Unit) {
        completionHandler.invoke(0.0, null)
    }

    /**
     * Both arguments are null, so callers must treat a null location with a null error as no home
     * point rather than as a failure.
     */
    override fun getHomeLocation (completionHandler: (MMELocation?, String?)-> Unit) {
        completionHandler.invoke(null, null)
    }

    override fun getMaxFlightHeight(completionHandler: (Double?, String?)-> Unit) {
        completionHandler.invoke(0.0, null)
    }

    override fun getMaxFlightRadius (completionHandler: (Double?, String?)-> Unit) {
        completionHandler.invoke(0.0, null)
    }
    override fun getMaxFlightRadiusLimitation (completionHandler: (Boolean?, String?)-> Unit) {
        completionHandler.invoke(false, null)
    }
    override fun startGoHome(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * The given location is dropped, so a later getHomeLocation still returns null.
     */
    override fun setHomeLocation(loc : MMELocation, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * The height is discarded, so getMaxFlightHeight keeps returning 0.0.
     */
    override fun setMaxFlightHeight(height : Double, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setMaxFlightRadiusInMeters(radius : Double, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setMaxFlightRadiusLimitation (enabled : Boolean, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setgoHomeHeightInMeters(height : Double, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun fetchSerialNumber(completionHandler: (String?, String?) -> Unit) {
        completionHandler(null, "exportOnlySN")
    }


}
