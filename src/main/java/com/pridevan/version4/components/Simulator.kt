/*
 * Starts and stops the DJI flight controller's simulator and reports each outcome to
 * MMESimulatorObserver listeners. start and stop reach the simulator through the SDK's current
 * product, and only when that product is an Aircraft. When that chain yields null, observers at
 * once get "Unable to connect to simulator." Otherwise the SDK callback turns the DJIError into
 * one of three fixed messages, or null on success, and notifies every observer. The location field
 * holds the accepted start location: it is set when start succeeds and cleared when start fails or
 * when an active simulation stops without error.
 */
package com.pridevan.version4.components

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulator
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulatorObserver

import dji.common.error.DJIError
import dji.common.flightcontroller.simulator.InitializationData
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class Simulator: MMESimulator {
    override var name: String? = null
    override var friendlyName: String? = null
    override var associatedFeature: SubscriptionFeature? = null
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null
    override var location: MMELocation? = null
    override var observers = mutableListOf<MMESimulatorObserver>()

    override fun add(observer: MMESimulatorObserver) {
        super.add(observer)
    }

    override fun disassemble() {
        super.disassemble()

        removeAllObservers()
    }

    /**
     * Queried from the SDK on each read rather than cached; false when no aircraft, flight
     * controller or simulator can be reached.
     */
    override val simulatorState: Boolean get() {
        return (DJISDKManager.getInstance().product as? Aircraft)?.flightController?.simulator?.isSimulatorActive ?: false
    }

    override fun remove(observer: MMESimulatorObserver) {
        super.remove(observer)
    }

    override fun removeAllObservers() {
        super.removeAllObservers()
    }

    /**
     * Nothing is registered with the SDK here, so setup reports success at once.
     */
    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Returns before the outcome is known; results reach observers only through simulatorStarted,
     * possibly later from the SDK callback.
     */
    override fun start(loc: MMELocation) {
        (DJISDKManager.getInstance().product as? Aircraft)?.flightController?.simulator?.start(
            InitializationData.createInstance(
                LocationCoordinate2D(
                    loc.coordinate.latitude,
                    loc.coordinate.longitude
                ), 20, 10
            ), object : CommonCallbacks.CompletionCallback<DJIError> {
                override fun onResult(error: DJIError?) {
                    if (error != null){
                        // Timeout and the two not-supported errors each get a specific message;
                        // every other error falls to the generic simulate-failed message.
                        val errorMessage =
                            if (error == DJIError.COMMON_TIMEOUT)
                                "Error: Timed out."
                            else if (error == DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE ||
                                error == DJIError.COMMAND_NOT_SUPPORTED_BY_HARDWARE){
                                "Error: Command Execution Failed."
                            }
                            else {
                                "Error: Simulate Command Failed."
                            }
                        for (observer in observers){
                            observer.simulatorStarted(errorMessage)
                        }
                        // Clearing on failure keeps location from holding a position the simulator
                        // did not accept.
                        location = null
                    } else {
                        location = loc

                        for(observer in observers) {
                            observer.simulatorStarted(null)
                        }
                    }
                }
            }
        ) ?: run {
            // Reached when the product is not an Aircraft or lacks a flight controller or
            // simulator; no start is attempted.
            for (observer in observers){
                observer.simulatorStarted("Unable to connect to simulator.")
            }
        }
    }

    override fun stop() {
        (DJISDKManager.getInstance().product as? Aircraft)?.flightController?.simulator?.let {
            // Stopping an inactive simulator counts as success: observers get null without an SDK
            // call, and location is left unchanged.
            if (it.isSimulatorActive) {
                it.stop { error ->
                    if (error != null) {
                        val  errorMessage =
                            if (error == DJIError.COMMON_TIMEOUT) {
                                "Error: Time out."
                            }
                            else if (error == DJIError.COMMAND_NOT_SUPPORTED_BY_HARDWARE ||
                                error == DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE) {
                                "Error: Command Execution Failed."
                            }
                            else {
                                "Error: Stop Stimulator command failed."
                            }

                        for (observer in observers){
                            observer.simulatorStopped(errorMessage)
                        }
                    } else {
                        // Location is cleared only after a stop without error, so a failed stop
                        // keeps the last start location.
                        location = null

                        for(observer in observers){
                            observer.simulatorStopped(null)
                        }
                    }
                }
            } else {
                for (observer in observers){
                    observer.simulatorStopped(null)
                }
            }
        } ?: run {
            // Same fallback as in start: with no reachable simulator, every observer gets the
            // connection message and nothing is stopped.
            for (observer in observers){
                observer.simulatorStopped("Unable to connect to simulator.")
            }
        }
    }
}
