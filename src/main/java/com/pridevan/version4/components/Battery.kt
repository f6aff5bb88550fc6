/*
 * Connects the connected aircraft's DJI battery to the MMEBattery abstraction. setUpDelegate
 * registers battCallBack as the SDK state callback and keeps retrying on a 500 ms timer while no
 * Aircraft battery is available. Each state push updates chargeRemainingInPercent, and observers
 * are notified only when the converted state differs from the previous one. Serial number and cell
 * voltages are fetched asynchronously and written to inherited fields on success; failures leave
 * them untouched. disassemble unregisters the SDK callback and drops observers before the
 * superclass teardown.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBattery
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.version4.MMEDJIInterfaceUtilities

import dji.common.battery.BatteryState
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class Battery : MMEBattery() {

    /**
     * Last converted state; it starts as null, so the first callback always notifies observers.
     */
    var prevState: MMEBatteryState? = null

    /**
     * Counts retries in setUpDelegate and is reset to 0 on success or on giving up, so a later
     * call gets the full retry budget.
     */
    var currTryCount         = 0
    /**
     * With 10 retries at 500 ms after the first attempt, setUpDelegate makes 11 attempts over
     * roughly 5 s before reporting failure.
     */
    var tryCount             = 10

    fun battCallBack(newBattState: BatteryState) {

        // Charge is refreshed on every callback, even when observers are not notified.
        chargeRemainingInPercent = newBattState.chargeRemainingInPercent.toDouble()

        val outState = MMEDJIInterfaceUtilities.convertBatteryState(newBattState)

        // The state counts as changed when there is no previous state or isSame reports a
        // difference from the last converted state.
        val hasStateChanged = if(prevState != null) !outState.isSame(prevState as MMEBatteryState) else true

        if (hasStateChanged) {
            for(observer in observers) {
                observer.batteryDidUpdate(outState)
            }
        }

        // Saved after notifying, so the next callback compares against this state.
        prevState = outState

    }

    override var firmwareVersionStr: String? = null

    override var serialNumber: String? = null

    override var friendlyName: String? = null

    override var name: String? = null

    override var associatedFeature: SubscriptionFeature? = null

    override fun forceInfoUpdate() {
    }

    override fun fetchFirmware() {
    }

    /**
     * If the product is not an Aircraft or has no battery, nothing is requested and serialNumber
     * keeps its old value.
     */
    override fun fetchSerialNumber() {
        (DJISDKManager.getInstance().product as? Aircraft)?.battery?.getSerialNumber (object: CommonCallbacks.CompletionCallbackWith<String> {
            override fun onSuccess(serial_num: String?) {
                serialNumber = serial_num
            }
            override fun onFailure(djiError: DJIError?) {}
        })
    }

    override fun updateCellVoltages() {
        (DJISDKManager.getInstance().product as? Aircraft)?.battery?.getCellVoltages(object: CommonCallbacks.CompletionCallbackWith<Array<Int?>> {

            override fun onSuccess(voltage_array: Array<Int?>? ) {

                if(voltage_array != null) {

                    // Index starts at 1, so element 0 goes to cellVoltage1. A 4-element array sets
                    // cells 1 to 4 and leaves cells 5 and 6 at their old values. Elements past the
                    // sixth match no branch and are skipped.
                    var index = 1
                    for(voltage in voltage_array) {

                        when(index) {
                            1 -> cellVoltage1 = voltage!!.toDouble()
                            2 -> cellVoltage2 = voltage!!.toDouble()
                            3 -> cellVoltage3 = voltage!!.toDouble()
                            4 -> cellVoltage4 = voltage!!.toDouble()
                            5 -> cellVoltage5 = voltage!!.toDouble()
                            6 -> cellVoltage6 = voltage!!.toDouble()
                        }

                        index++

                    }

                }

            }

            override fun onFailure(djiError: DJIError?) {}

        })

    }

    override fun setUpDelegate(completionHandler: (( String?) -> Unit))  {
        val handler: (battery: BatteryState) -> Unit = { battState ->

            this.battCallBack(battState)

        }

        (DJISDKManager.getInstance().product as? Aircraft)
                ?.battery?.let {
                    it.setStateCallback(handler)
                    currTryCount = 0;
                    completionHandler(null)
                } ?: run {
            // battery not available yet: retry every 0.5s up to tryCount times
            Log.d("TESTINGREMOTE", "remote not found, trying again 0.5s")
            // Example: the first call finds no battery while currTryCount is 0, so currTryCount
            // becomes 1 and the method is called again after 500 ms. Once currTryCount reaches 10,
            // the handler gets the error string.
            if(currTryCount < tryCount) {
                currTryCount += 1
                MMETimer().startDelay(500) {
                    setUpDelegate(completionHandler)
                }
            } else {
                currTryCount = 0
                completionHandler("Uninitialized Battery")
            }
        }

        return
    }

    /**
     * Clearing the SDK state callback stops battCallBack from being called on this instance after
     * teardown.
     */
    override fun disassemble() {
        Log.d("TESTINGLEAKCANARY", "Battery disassemble")
        (DJISDKManager.getInstance().product as? Aircraft)?.battery?.setStateCallback(null)
        removeAllObservers()
        super.disassemble()
    }

}
