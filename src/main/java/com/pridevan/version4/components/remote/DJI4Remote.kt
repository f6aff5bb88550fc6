/*
 * Binds to the connected Aircraft's remote controller through the DJI SDK. setUpDelegate registers
 * hardware-state and GPS callbacks, and retries every 500 ms while no remote is found. Once
 * registered, hardwareCallback turns each state into mmeState, notifies observers, and raises
 * switch-change and stick-touch events, while gpsCallback keeps location in step with the remote's
 * GPS fix. fetchInformation fills serialNumber, name and firmwareVersionStr asynchronously, using
 * "N/A" when a value is null or a query fails. isConnected is set true only by the two callbacks.
 */
package com.pridevan.version4.components.remote

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote
import com.pridevan.version4.MMEDJI4InterfaceUtilities
import dji.common.error.DJIError
import dji.common.remotecontroller.GPSData
import dji.common.remotecontroller.HardwareState
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

open class DJI4Remote: MMERemote() {
    override var name: String? = null
    override var friendlyName: String? = null
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null

    override var associatedFeature: SubscriptionFeature? = null

    /**
     * Holds the last hardware state received and is null until the first callback; the next
     * callback compares against it to detect a flight-mode switch change.
     */
    var hardwareState: HardwareState? = null
    private var isConnected = false
    /**
     * Counts retries in the current setup chain; it is reset to 0 both on success and when setup
     * gives up, and tryCount caps it.
     */
    private var currTryCount = 0
    private var tryCount = 10

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        Log.d("TESTINGREMOTE", "setupDelegate:")
        (DJISDKManager.getInstance().product as? Aircraft)?.remoteController?.let { remote ->
            Log.d(
                "TESTINGREMOTE",
                "setupDelegate: found a remote, setting up hardware-callback"
            )
            // Both callbacks forward to methods below, which update this object's state and notify
            // observers.
            remote.setHardwareStateCallback { state ->
                hardwareCallback(state)
            }

            remote.setGPSDataCallback { state ->
                gpsCallback(state)
            }
            currTryCount = 0
            completionHandler(null)
            return
        }

        Log.d("TESTINGREMOTE", "remote not found, trying again 0.5s")
        // Example: with tryCount 10, a remote that never appears gets the first call plus 10
        // delayed retries, about 5 seconds in all, before "Uninitialized Remote". Each retry
        // passes the same completionHandler, so a single chain calls it once.
        if (currTryCount < tryCount) {
            currTryCount += 1
            MMETimer().startDelay(500) {
                setUpDelegate(completionHandler)
            }
            return
        }

        // Resetting here gives a later setUpDelegate call a full set of retries.
        currTryCount = 0
        completionHandler("Uninitialized Remote")

    }

    /**
     * Does nothing if no Aircraft or remote is connected, which leaves the fields unchanged. The
     * three queries are independent, so their fields may fill in any order.
     */
    override fun fetchInformation() {
        (DJISDKManager.getInstance().product as? Aircraft)?.let { aircraft ->
            aircraft.remoteController?.let { rc ->
                rc.getSerialNumber(object:
                    CommonCallbacks.CompletionCallbackWith<String?> {
                        override fun onSuccess(s:String?){
                            // A null serial is stored as "N/A", so a completed query can be told
                            // apart from one still pending, where the field is still null.
                            if (s !== null) {
                                serialNumber = s
                            }
                            else {
                                serialNumber = "N/A"
                            }
                            Log.d("TESTINGACINFO", "rc serial number: $s")
                        }
                        override fun onFailure(djiError: DJIError?) {
                            serialNumber = "N/A"
                        }
                    })

                rc.getName(object : CommonCallbacks.CompletionCallbackWith<String> {
                    override fun onSuccess(s: String?){
                        if (s !== null) {
                            name = s
                            Log.d("TESTINGACINFO", "rc name: $s")
                        }
                        else {
                            name = "N/A"
                            Log.d("TESTINGACINFO", "rc name: N/A")
                        }

                    }
                    override fun onFailure(djiError: DJIError?) {
                        name = "N/A"
                    }
                })

                rc.getFirmwareVersion( object: CommonCallbacks.CompletionCallbackWith<String> {
                    override fun onSuccess(s: String?) {
                        Log.d("TESTINGACINFO", "rc firmwareVersionStr: $s")
                        if (s !== null) {
                            firmwareVersionStr = s
                        }
                        else {
                            firmwareVersionStr = "N/A"
                        }
                    }
                    override fun onFailure(djiError: DJIError?) {
                        firmwareVersionStr = "N/A"
                    }
                })
            }
        }
    }

    /**
     * The switch-change event needs a previous state, so the first callback after setup never
     * raises it. That event also fires before hardwareState is replaced and before remoteUpdated
     * is sent.
     */
    internal fun hardwareCallback(state: HardwareState) {
        hardwareState?.let {oldState ->
            if (oldState.flightModeSwitch != state.flightModeSwitch) {
                for (observer in observers) {
                    observer.remoteSwitchSwitched()
                }
            }
        }
        hardwareState = state
        isConnected = true
        // mmeState is updated before the loop, so remoteUpdated always carries the newest
        // converted state.
        mmeState = MMEDJI4InterfaceUtilities.convertRemoteHardwareState(state)
        for (observer in observers) {
            observer.remoteUpdated(mmeState)
        }
        // Fires on every callback while any axis of either stick is off zero or go-home is
        // clicked, not only on the first touch. For example, a right-stick horizontal position of
        // 12 fires it even with every other axis at 0. If any of the three parts is null, the
        // check is skipped.
        state.leftStick?.let{leftStick ->
            state.rightStick?.let {rightStick ->
                state.goHomeButton?.let {goHome ->
                    if (leftStick.verticalPosition != 0 || leftStick.horizontalPosition != 0 || rightStick.verticalPosition != 0 || rightStick.horizontalPosition != 0 ||  goHome.isClicked) {
                        for (observer in observers) {
                            observer.remoteSticksTouched()
                        }
                    }
                }
            }
        }
    }

    /**
     * isConnected is set even when the fix is invalid. An invalid fix clears location instead of
     * keeping the last one, and the altitude is always stored as 0.0.
     */
    internal fun gpsCallback(gpsData: GPSData){
        isConnected = true
        if (gpsData.isValid)
            location = MMELocation(
                gpsData.location.latitude,
                gpsData.location.longitude, 0.0
            )
        else
            location = null
    }
}
