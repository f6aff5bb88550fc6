/*
 * Wraps the remote controller of the connected DJI aircraft and feeds its state to the shared
 * remote model and its observers. setUpDelegate starts the data flow: it registers hardware and
 * GPS callbacks, retrying on a 500 ms timer while no remote is found. Those callbacks keep
 * hardwareState, location and mmeState current and notify observers. fetchInformation separately
 * fills the identity fields through asynchronous SDK calls. disassemble removes both callbacks and
 * all observers, and subclasses read hardwareState to judge the flight mode switch.
 */
package com.pridevan.version4.components.remote

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote
import com.pridevan.version4.MMEDJIInterfaceUtilities
import dji.common.error.DJIError
import dji.common.remotecontroller.GPSData
import dji.common.remotecontroller.HardwareState
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

open class Remote(activityInit: MMEActivity) : MMERemote(activityInit) {
    var hardwareState: HardwareState? = null
    var isConnected = false
    /**
     * Maximum number of delayed retries in setUpDelegate; with 10, the method runs at most 11
     * times, about 5 s of 500 ms delays, before reporting failure.
     */
    var tryCount = 10
    /**
     * Reset to 0 both on success and on giving up, so a later setup starts with the full retry
     * budget.
     */
    var currTryCount = 0
    override var serialNumber: String? = null
    override var name: String? = null
    override var firmwareVersionStr: String? = null
    override var friendlyName: String? = null


    override var associatedFeature: SubscriptionFeature? = null

    /**
     * Three independent asynchronous requests whose completion order is not fixed; each field
     * keeps its old value, null at first, until its callback runs, and a null result or a failure
     * both store "N/A".
     */
    override fun fetchInformation() {
        // Only an Aircraft product yields a remote; otherwise nothing is requested and the fields
        // stay unchanged.
        val remoteController =
            (DJISDKManager.getInstance().product as? Aircraft)?.remoteController
        remoteController?.also { rc ->
            //serial num
            rc.getSerialNumber(object : CommonCallbacks.CompletionCallbackWith<String?> {
                override fun onSuccess(p0: String?) {
                    p0?.also {
                        serialNumber = it
                    } ?: run {
                        serialNumber = "N/A"
                    }
                    Log.d("TESTINGACINFO", "rc serial number: " + p0)
                }

                override fun onFailure(p0: DJIError?) {
                    serialNumber = "N/A"
                }
            })
            //name
            rc.getName(object : CommonCallbacks.CompletionCallbackWith<String?> {
                override fun onSuccess(p0: String?) {
                    val info = if (p0 != null) {
                        name = p0
                        "rc name: $p0"
                    } else {
                        name = "N/A"
                        "rc name: N/A"
                    }
                    Log.d("TESTINGACINFO", info)                }

                override fun onFailure(p0: DJIError?) {
                    name = "N/A"
                }
            })

            //firmware
            rc.getFirmwareVersion(object : CommonCallbacks.CompletionCallbackWith<String?> {
                override fun onFailure(p0: DJIError?) {
                    firmwareVersionStr = "N/A"
                }

                override fun onSuccess(p0: String?) {
                    Log.d("TESTINGACINFO", "rc firmwareVersionStr: $p0")
                    p0?.also {
                        firmwareVersionStr = it
                    } ?: run {
                        firmwareVersionStr = "N/A"
                    }
                }

            })


        }
    }


    /**
     * Any GPS message marks the remote connected; the location becomes null when the fix is
     * invalid, and its altitude is always 0.0.
     */
    internal fun gpsCallback(gpsData: GPSData) {
        isConnected = true
        location =
            if (gpsData.isValid) MMELocation(gpsData.location.latitude, gpsData.location.longitude, 0.0)
            else null
    }

    internal fun hardwareCallback(state: HardwareState) {
        // only a change from a previously known state counts as a switch
        if (hardwareState != null && (hardwareState?.flightModeSwitch != state.flightModeSwitch)) {
            observers.forEach {
                it.remoteSwitchSwitched()
            }
        }

        hardwareState = state;

        isConnected = true
        // Recomputed on every hardware update, so observers get remoteUpdated for each callback,
        // not only on changes.
        mmeState = MMEDJIInterfaceUtilities.convertRemoteHardwareState(state)

        observers.forEach {
            it.remoteUpdated(mmeState)
        }


        val leftStick = state.leftStick
        val rightStick = state.rightStick
        val goHomeButton = state.goHomeButton
        // Fires on every update while any stick axis is off centre or go-home is clicked, e.g.
        // right stick horizontal 5 with all else 0; if any of the three parts is missing, no check
        // is made.
        if (leftStick != null && rightStick != null && goHomeButton != null
            && (leftStick.verticalPosition != 0
            || leftStick.horizontalPosition != 0
            || rightStick.verticalPosition != 0
            || rightStick.horizontalPosition != 0
            || goHomeButton.isClicked)
        ) {
            observers.forEach {
                it.remoteSticksTouched()
            }
        }
    }

    /**
     * Calls completionHandler with null once callbacks are registered, or with "Uninitialized
     * Remote" after the retries run out.
     */
    override fun setUpDelegate(completionHandler: (errorMsg: String?) -> Unit) {
        Log.d("TESTINGREMOTE", "setupDelegate:")


        (DJISDKManager.getInstance().product as? Aircraft)?.remoteController?.also { remoteController ->
            Log.d("TESTINGREMOTE", "setupDelegate: found a remote, setting up hardware-callback")

            remoteController.setHardwareStateCallback {
                Log.d("TESTINGREMOTE", "setupDelegate: hardware callback!")
                hardwareCallback(it)
            }

            remoteController.setGPSDataCallback {
                gpsCallback(it)
            }

            currTryCount = 0;
            completionHandler(null);
        } ?: run {
            Log.d("TESTINGREMOTE", "remote not found, trying again ${500.0 / 1000.0}s")


            if (currTryCount < tryCount) {
                currTryCount++

                val t = MMETimer() //TODO: how does this timer not get cleared in aircraft disassemble?
                // Retries with the same handler, so the caller still gets exactly one completion,
                // either success or the error.
                t.startDelay((500), //milliseconds
                    {
                        this.setUpDelegate(completionHandler)
                    });
            } else {
                currTryCount = 0;
                completionHandler("Uninitialized Remote")
            }
        }
    }

    override fun disassemble() {
        Log.d("TESTINGLEAKCANARY","Remote disassemble")

        (DJISDKManager.getInstance().product as? Aircraft)?.remoteController.also { rc ->
            rc?.setHardwareStateCallback(null)
            rc?.setGPSDataCallback(null)
        }
        activity = MMEActivity() //make it not null
        removeAllObservers()
    }
}
