/*
 * Wraps the DJI SDK flight-controller simulator behind MMESimulator. start and stop look up the
 * connected Aircraft on every call, send the SDK command, and report the result to each registered
 * observer as a nullable message, where null means success. location holds the simulated start
 * point only after a successful start, and is cleared by a failed start or a successful stop. If
 * no aircraft or simulator is found, observers are told at once; otherwise they are told from the
 * SDK completion callback. setUpDelegate needs no setup and completes immediately with no error.
 */
package com.pridevan.version4.components

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulator
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulatorObserver
import dji.common.error.DJIError
import dji.common.flightcontroller.simulator.InitializationData
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class DJI4Simulator : MMESimulator {
    override var location: MMELocation? = null
    override var name: String? = null
    override var friendlyName: String? = null
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null

    override var associatedFeature: SubscriptionFeature? = null
    override var observers: MutableList<MMESimulatorObserver> = mutableListOf()
    override fun addSimulatorObserver(observer: MMESimulatorObserver) {
        super.addSimulatorObserver(observer)
    }
    override fun removeSimulatorObserver(observer: MMESimulatorObserver) {
        super.removeSimulatorObserver(observer)
    }
    override fun removeSimulatorUIObservers() {
        super.removeSimulatorUIObservers()
    }

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Returns false when no product is connected, the product is not an Aircraft, or its flight
     * controller or simulator is null; otherwise it returns the SDK's active flag.
     */
    override fun getSimulatorState(): Boolean {
        val aircraft =
            DJISDKManager.getInstance().product as? Aircraft ?: return false
        return aircraft.flightController?.simulator?.isSimulatorActive ?: false
    }

    override fun start(simLocation: MMELocation) {

        val aircraft =
            DJISDKManager.getInstance().product as? Aircraft
        val sim = aircraft?.flightController?.simulator
        // With no Aircraft or no simulator, observers get a failure message, no SDK command is
        // sent, and location is left as it was.
        if (sim == null) {
            for (observer in observers) {
                observer.simulatorStarted("Unable to connect to simulator.")
            }
            return
        }

        // Only the latitude and longitude of simLocation reach the SDK; any altitude it carries is
        // not passed on.
        sim.start(
            InitializationData.createInstance(
                LocationCoordinate2D(
                    simLocation.latitude,
                    simLocation.longitude
                ),
                20, 10
            ),
            object : CommonCallbacks.CompletionCallback<DJIError> {
                override fun onResult(e: DJIError?) {
                    if (e != null) {
                        // SDK errors map to three messages: a timeout, a command the firmware or
                        // hardware does not support, and any other error as a generic failure.
                        val error =
                            if (e == DJIError.COMMON_TIMEOUT) "Error: Timed out."
                            else if (e == DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE ||
                                e == DJIError.COMMAND_NOT_SUPPORTED_BY_HARDWARE
                            ) "Error: Command Execution Failed."
                            else "Error: Simulate Command Failed."
                        for (observer in observers) {
                            observer.simulatorStarted(error)
                        }
                        // A failed start clears any earlier location, so location never points at
                        // a start that did not take effect.
                        location = null
                        return
                    }

                    //success
                    location = simLocation
                    // location is set before observers hear of success, so they can read it while
                    // handling the call.
                    for (observer in observers) {
                        observer.simulatorStarted(null)
                    }
                }
            }
        )
    }

    override fun stop() {

        val aircraft =
            DJISDKManager.getInstance().product as? Aircraft
        val sim = aircraft?.flightController?.simulator
        if (sim == null) {
            for (observer in observers) {
                observer.simulatorStopped("Unable to connect to simulator.")
            }
            return
        }

        // If the simulator is not running, stop reports success at once without calling the SDK,
        // and location keeps its current value.
        if (sim.isSimulatorActive) {
            sim.stop(object : CommonCallbacks.CompletionCallback<DJIError> {
                override fun onResult(e: DJIError?) {
                    // On a failed stop location is kept; it is cleared only when the SDK reports
                    // success.
                    if (e != null) {
                        val error = if (e == DJIError.COMMON_TIMEOUT) {
                            "Error: Timeout while stopping simulator."
                        } else if (e == DJIError.COMMAND_NOT_SUPPORTED_BY_HARDWARE || e == DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE) {
                            "Error: Command not supported."
                        } else {
                            "Error: Stop Simulator command failed."
                        }
                        for (observer in observers) {
                            observer.simulatorStopped(error)
                        }
                    } else {
                        location = null
                        for (observer in observers) {
                            observer.simulatorStopped(null)
                        }
                    }
                }
            })
        } else {
            for (observer in observers) {
                observer.simulatorStopped(null)
            }
        }
    }
}
