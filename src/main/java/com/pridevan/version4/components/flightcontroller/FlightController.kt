/*
 * Adapts the aircraft's flight controller, reached through the DJI SDK, to the library's
 * MMEFlightController interface. Each getter and setter looks up the current product from
 * DJISDKManager at call time, checks that it is an Aircraft with a flight controller, forwards the
 * request, and answers through a completion handler with a value and/or an error string. Live
 * telemetry flows from the SDK callback registered in setUpDelegate into stateCallback, which
 * converts it and hands it to fcState. Remote stick or switch events swap fcState for a
 * ManualFCState once. disassemble unregisters the callback and raises a flag so late telemetry is
 * dropped, which means setUpDelegate must run before any state reaches fcState.
 */
package com.pridevan.version4.components.flightcontroller

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.ManualFCState
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteState
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.version4.MMEDJIInterfaceUtilities
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import dji.common.error.DJIError
import dji.common.flightcontroller.FlightControllerState
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

import java.util.Date

/**
 * Implements the flight-controller interface and the arc-second dictionary delegate; the delegate
 * method madeDictionary has an empty body, so tile results delivered to it are ignored.
 */
class FlightController(
    activityInit: com.pridevan.dronekitlibrary.MMEActivity
) : com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController, com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManagerDelegate {

    /**
     * disassemble replaces this with a new MMEActivity, so after teardown this object no longer
     * holds the activity it was built with.
     */
    override var activity: com.pridevan.dronekitlibrary.MMEActivity = activityInit
    override var associatedFeature: com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature? = null
    override var distanceTravelled: Double = 0.0
    override var fcState: com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.FCState? = null
    override var firmwareVersionStr: String? = null
    /**
     * Set to true only in disassemble and never reset in this class; stateCallback checks it so
     * telemetry that arrives after teardown is not forwarded.
     */
    private var isDisassembled = false
    override var isVirtual: Boolean = false
    override var loc: com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation? = null
    override var name: String? = null
    override var prevLoc: com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation? = null
    override var serialNumber: String? = null
    /**
     * Read by remoteExitedVirtualMode to seed the ManualFCState transition; if it is null, the new
     * state is installed without a transition.
     */
    override var state: com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState? = null
    override var takeOffDate: Date? = null
    override var takeOffElev: Double = 0.0
    override var takeOffElevSet: Boolean = false
    override var takeOffLocation: com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation? = null

    override var friendlyName: String? = "flightControllerFriendlyName"
    /**
     * add appends without checking for duplicates, so an observer added twice is stored twice, and
     * one call to remove drops only its first occurrence.
     */
    override var observers: MutableList<com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver> = mutableListOf()
    override var flightModeVal: Int = -5
    /**
     * Starts as true, so a freshly built controller reports itself as landed until something else
     * updates it.
     */
    override var isLanded: Boolean = true

    override fun add(observer: com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver) {
        this.observers.add(observer)
    }

    /**
     * Adds nothing of its own and runs the interface's default implementation.
     */
    override fun beginStateMachine() {
        super<MMEFlightController>.beginStateMachine()
    }

    /**
     * Sets the flag before anything else, so a state callback delivered while teardown is in
     * progress returns early instead of updating fcState.
     */
    override fun disassemble() {
        this.isDisassembled = true
        Firebase.crashlytics.log("Flight Controller disassmble")
        Log.d("TESTINGLEAKCANARY","flight contorller disassemble")
        // If the product is no longer an Aircraft or has no flight controller, no SDK callback is
        // cleared and teardown continues with the local cleanup.
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                Firebase.crashlytics.log("Flight Controller setting callback to null")
                flightController.setStateCallback(null)
            }
        }

        // Drops the reference to the activity passed to the constructor by putting a new, default
        // MMEActivity in its place.
        activity = MMEActivity()
        this.removeAllObservers()
        // The interface's own teardown runs last, after observers are cleared and the SDK callback
        // is detached.
        super<MMEFlightController>.disassemble()
    }

    /**
     * The handler takes (error, serial), the reverse of the (value, error) order the getters below
     * use. Every failure path passes "N/A" as the serial, so callers must test the first argument,
     * not the second, to detect an error.
     */
    override fun fetchSerialNumber(completionHandler: (String?, String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.getSerialNumber(object : CommonCallbacks.CompletionCallbackWith<String> {
                    override fun onFailure(p0: DJIError?) {
                        completionHandler("Error getting serial number", "N/A")
                    }

                    override fun onSuccess(p0: String?) {
                        p0?.let {
                            // The serial is cached before the handler runs, so the handler can
                            // already read serialNumber.
                            this@FlightController.serialNumber = it
                            completionHandler(null, it)
                        } ?: kotlin.run {
                            completionHandler("Unable to complete getting serial number", "N/A")
                        }
                    }
                })
            } ?: kotlin.run {
                completionHandler("no flight controller", "N/A")
            }
        } else {
            completionHandler("no flight controller", "N/A")
        }
    }

    /**
     * Proceeds only when the state carries an aircraft location and a terrain data source is
     * configured; otherwise it returns without touching takeOffElev. The location is built from
     * latitude, longitude and altitude, with the altitude widened to Double.
     */
    fun findTakeOffElevWithState(state: FlightControllerState) {
        state.aircraftLocation?.let {
            activity.terrainDataSourceManager.dataSource?.let { dataSource ->
                val mmeLoc = MMELocation(
                    it.latitude,
                    it.longitude,
                    it.altitude.toDouble()
                )
                // A new ElevationManager is built on each call. The first closure receives errors
                // and is empty, so a failed lookup leaves takeOffElev at its previous value, 0.0
                // if nothing was found before.
                ElevationManager(
                    activity.accountManager.application,
                    dataSource
                ).findElevationAtLoc(mmeLoc, { error ->

                }) {
                    // Only takeOffElev is written here; takeOffElevSet is left as it is.
                    this@FlightController.takeOffElev = it
                }
            }
        }
    }

    /**
     * Every failure reports 0.0 along with a message, so a 0.0 value alone does not mean success;
     * check the error string. On success the SDK's Int becomes a Double, for example 30 becomes
     * 30.0.
     */
    override fun getGoHomeHeight(completionHandler: (Double?, String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.getGoHomeHeightInMeters(object : CommonCallbacks.CompletionCallbackWith<Int> {
                    override fun onFailure(p0: DJIError?) {
                        completionHandler(0.0, "error finding go home height")
                    }

                    override fun onSuccess(p0: Int?) {
                        p0?.let {
                            completionHandler(it.toDouble(), null)

                        }?: kotlin.run {
                            completionHandler(0.0,"Unable to find height")
                        }
                    }

                })
            } ?: kotlin.run {
                completionHandler(0.0, "Unable to find FC")
            }
        } else {
            completionHandler(0.0,"Unable to find FC")
        }
    }

    /**
     * The SDK returns only latitude and longitude, so the home location is built with an altitude
     * of 0.0.
     */
    override fun getHomeLocation(completionHandler: (MMELocation?, String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.getHomeLocation(object : CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> {
                    override fun onFailure(p0: DJIError?) {
                        completionHandler(null, "null home loc")
                    }

                    override fun onSuccess(p0: LocationCoordinate2D?) {
                        p0?.let {
                            completionHandler(MMELocation(it.latitude, it.longitude, 0.0), null)
                        } ?: kotlin.run {
                            completionHandler(null, "null home loc")
                        }
                    }
                })
            } ?: kotlin.run {
                completionHandler(null, "Unable to find FC")
            }
        } else {
            completionHandler(null,"Unable to find FC")
        }
    }

    /**
     * Follows the same pattern as getGoHomeHeight: the Int limit is widened to Double, and
     * failures report 0.0 with a message.
     */
    override fun getMaxFlightHeight(completionHandler: (Double?, String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.getMaxFlightHeight(object : CommonCallbacks.CompletionCallbackWith<Int> {
                    override fun onFailure(p0: DJIError?) {
                        completionHandler(0.0, "Error finding max height")
                    }

                    override fun onSuccess(p0: Int?) {
                        p0?.let {
                            completionHandler(it.toDouble(), null)
                        } ?: kotlin.run {
                            completionHandler(0.0, "Unable to find height value")
                        }
                    }
                })
            } ?: kotlin.run {
                completionHandler(0.0, "Unable to find FC")
            }
        } else {
            completionHandler(0.0,"Unable to find FC")
        }
    }

    /**
     * The radius arrives as an Int and is widened, so 500 becomes 500.0; failures report 0.0 with
     * a message.
     */
    override fun getMaxFlightRadius(completionHandler: (Double?, String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.getMaxFlightRadius(object : CommonCallbacks.CompletionCallbackWith<Int> {
                    override fun onFailure(p0: DJIError?) {
                        completionHandler(0.0, "Error finding radius")
                    }

                    override fun onSuccess(p0: Int?) {
                        p0?.let {
                            completionHandler(it.toDouble(), null)
                        } ?: kotlin.run {
                            completionHandler(0.0, "Unable to find value")
                        }
                    }
                })
            } ?: kotlin.run {
                completionHandler(0.0, "Unable to find FC")
            }
        } else {
            completionHandler(0.0,"Unable to find FC")
        }
    }

    /**
     * Failures report false, which looks the same as "limitation disabled" unless the error string
     * is checked.
     */
    override fun getMaxFlightRadiusLimitation(completionHandler: (Boolean?, String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.getMaxFlightRadiusLimitationEnabled(object : CommonCallbacks.CompletionCallbackWith<Boolean> {
                    override fun onFailure(p0: DJIError?) {
                        completionHandler(false, "Error finding enabled status")
                    }

                    override fun onSuccess(p0: Boolean?) {
                        p0?.let {
                            completionHandler(it, null)
                        } ?: kotlin.run {
                            completionHandler(false, "Unable to find value")
                        }
                    }
                })
            } ?: kotlin.run {
                completionHandler(false, "Unable to find FC")
            }
        } else {
            completionHandler(false,"Unable to find FC")
        }
    }

    override fun madeDictionary(
        tiles: Map<String, MMEArcSecTile>?,
        dataSource: TerrainDataSource,
        error: MMEError?
    ) {

    }

    /**
     * A one-way latch: once set, later stick or switch events do not rebuild ManualFCState.
     * Nothing in this class resets it.
     */
    private var receivedExitMessage = false

    // Hands control back to manual mode once the remote has taken over
    fun remoteExitedVirtualMode() {
        // The latch is set before fcState is replaced, so remoteSticksTouched and
        // remoteSwitchSwitched will not call this method again.
        this.receivedExitMessage = true
        this.fcState = ManualFCState(this)
        // The new manual state is told about the current state only if one exists; with state null
        // it stays in its initial condition.
        this.state?.let {
            this.fcState?.transitionWithState(it)
        }
    }

    /**
     * Only the first stick touch after construction switches to manual; later touches do nothing,
     * because receivedExitMessage stays true.
     */
    override fun remoteSticksTouched() {
        if (!this.receivedExitMessage){
            this.remoteExitedVirtualMode()
        }
    }

    /**
     * Shares the same latch as remoteSticksTouched, so whichever remote event comes first triggers
     * the single switch to manual.
     */
    override fun remoteSwitchSwitched() {
        if (!this.receivedExitMessage){
            this.remoteExitedVirtualMode()
        }
    }

    /**
     * Adds nothing of its own and defers to the interface's default handling of remote state.
     */
    override fun remoteUpdated(state: MMERemoteState) {
        super<MMEFlightController>.remoteUpdated(state)
    }

    override fun remove(observer: MMEFlightControllerObserver) {
        this.observers.remove(observer)
    }

    override fun removeAllObservers() {
        // Leaves observers empty; disassemble calls this before the interface teardown.
        this.observers.removeAll(this.observers)
    }

    /**
     * Only the latitude and longitude of loc are sent; its altitude is not passed to the SDK. The
     * handler gets null on success, or a message that includes the SDK's error description.
     */
    override fun setHomeLocation(loc: MMELocation, completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.setHomeLocation(LocationCoordinate2D(loc.coordinate.latitude, loc.coordinate.longitude)) { error: DJIError? ->
                    error?.let {
                        completionHandler("Error Setting Home Point: ${it.description}")
                    }?: kotlin.run {
                        completionHandler(null)
                    }
                }
            }?: kotlin.run {
                completionHandler("Unable to find FC")
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * height.toInt() truncates toward zero, so a request for 120.9 sets 120.
     */
    override fun setMaxFlightHeight(height: Double, completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.setMaxFlightHeight(height.toInt(), object: CommonCallbacks.CompletionCallback<DJIError>{
                    override fun onResult(p0: DJIError?) {
                        // p0?.let yields null when the SDK reports no error, so the handler
                        // receives null on success and a message only on failure.
                        completionHandler(p0?.let { "Error Setting Max Height: ${it.description}" })
                    }
                })
            }?: kotlin.run {
                completionHandler("Unable to find FC")
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * The radius is truncated the same way, so 500.7 becomes 500 before it reaches the SDK.
     */
    override fun setMaxFlightRadiusInMeters(meters: Double, completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.setMaxFlightRadius(meters.toInt(), object: CommonCallbacks.CompletionCallback<DJIError>{
                    override fun onResult(p0: DJIError?) {
                        completionHandler(p0?.let { "Error Setting Max Radius: ${it.description}" })
                    }
                })
            }?: kotlin.run {
                completionHandler("Unable to find FC")
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Passes the flag straight through; the handler receives null on success or a message built
     * from the SDK error description.
     */
    override fun setMaxFlightRadiusLimitation(enabled: Boolean, completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.setMaxFlightRadiusLimitationEnabled(enabled, object: CommonCallbacks.CompletionCallback<DJIError>{
                    override fun onResult(p0: DJIError?) {
                        completionHandler(p0?.let { "Error Setting Radius Limitation: ${it.description}" })
                    }
                })
            }?: kotlin.run {
                completionHandler("Unable to find FC")
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Every telemetry update from the SDK goes to stateCallback. The handler is told of success as
     * soon as the callback is registered, not when the first state arrives.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.setStateCallback { goodState ->
                    this.stateCallback(goodState)
                }
                completionHandler(null)
            }?: kotlin.run {
                completionHandler("no flight controller")
            }
        } else {
            completionHandler("no flight controller")
        }
    }

    /**
     * The height is truncated to whole meters, so 60.5 becomes 60.
     */
    override fun setgoHomeHeightInMeters(height: Double, completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.setGoHomeHeightInMeters(height.toInt(), object: CommonCallbacks.CompletionCallback<DJIError>{
                    override fun onResult(p0: DJIError?) {
                        completionHandler(p0?.let { "Error Setting Go Home Height: ${it.description}" })
                    }
                })
            }?: kotlin.run {
                completionHandler("Unable to find FC")
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * The four simulator hooks below add no behaviour of their own and defer to the interface
     * defaults.
     */
    override fun simulatorStarted(text: String?) {
        super<MMEFlightController>.simulatorStarted(text)
    }

    override fun simulatorStopped(text: String?) {
        super<MMEFlightController>.simulatorStopped(text)
    }

    override fun simulatorUpdatedFlyingState(flying: Boolean) {
        super<MMEFlightController>.simulatorUpdatedFlyingState(flying)
    }

    override fun simulatorUpdatedLocation(location: MMELocation) {
        super<MMEFlightController>.simulatorUpdatedLocation(location)
    }

    /**
     * An error with a description passes that description on. An error without one reports "Go
     * Home Failed". No error reports null.
     */
    override fun startGoHome(completionHandler: (String?) -> Unit) {
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            product.flightController?.let { flightController ->
                flightController.startGoHome { error ->
                    error?.description?.let {
                        completionHandler(it)
                    }?: error?.let {
                        completionHandler("Go Home Failed")
                    }?: kotlin.run {
                        completionHandler(null)
                    }
                }
            }?: kotlin.run {
                completionHandler("Unable to find FC")
            }
        } else {
            completionHandler("Unable to find FC")
        }
    }

    /**
     * Called for each SDK state update once setUpDelegate has registered the callback. After
     * disassemble it only logs and returns.
     */
    fun stateCallback(state: FlightControllerState) {
        if (this.isDisassembled) {
            val st = "flight controller call is disassembled, returning...."
            Log.d("TESINGCRASH",st)
            Firebase.crashlytics.log("Flight Controller call back is disassembled, rerturning..")
            return
        }
        // The DJI state is converted into the library's state type before it goes to fcState; if
        // fcState is null, the update is dropped.
        val convertedState = MMEDJIInterfaceUtilities.convertFlightControllerState(state)
        this.fcState?.fcUpdatedWithState(convertedState)
    }
}
