/*
 * Connects the DJI aircraft battery to MMEBattery. setUpDelegate looks for the battery every 500
 * ms until it appears or the retry budget runs out, then registers a state callback that feeds
 * battCallBack. battCallBack stores the charge percentage, converts the DJI state, and notifies
 * observers only when the converted state differs from the last one. fetchSerialNumber and
 * updateCellVoltages query the battery asynchronously and write inherited fields only when the
 * callback succeeds.
 */
package com.pridevan.version4.components

import android.util.Log

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBattery
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryObserver
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBatteryState
import com.pridevan.version4.MMEDJI4InterfaceUtilities

import dji.common.battery.BatteryState
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class DJI4Battery: MMEBattery() {
    override var name: String? = null
    override var serialNumber: String? = null
    override var associatedFeature: SubscriptionFeature? = null
    override var firmwareVersionStr: String? = null

    override var friendlyName: String? = null
    var prevState: MMEBatteryState? = null

    override fun setUpDelegate(completionHandler: (error: String?) -> Unit) {
        val product = DJISDKManager.getInstance().product as? Aircraft
        if (product == null || product.battery == null)
        { //Battery not ready yet, retry after a delay
            Log.d("TESTINGREMOTE", "remote not found, trying again 0.5s")

            // With tryCount 10, the first failed call and up to ten delayed retries give eleven
            // attempts over about five seconds. The attempt that finds currTryCount equal to 10
            // resets the counter and reports the error, so a later call starts with a fresh
            // budget.
            if(currTryCount < tryCount ){
                this.currTryCount++;
                MMETimer().startDelay(500, {
                    this.setUpDelegate(completionHandler)
                })
            }
            else{
                this.currTryCount = 0
                completionHandler("Uninitialized Battery")
            }
            return
        }
        product.battery?.setStateCallback { state ->
            battCallBack(state)
        }
        // A success resets the counter too, so each later setup gets the full retry budget.
        currTryCount = 0
        completionHandler(null)
    }

    var currTryCount: Int = 0
    var tryCount: Int = 10 //0.5s * 10 = 5 seconds of trying
    fun battCallBack(state : BatteryState){
        // The charge is stored on every callback, even when observers are not notified.
        chargeRemainingInPercent = state.chargeRemainingInPercent
        var batteryState = MMEDJI4InterfaceUtilities.convertBatteryState(state)
        // prevState is null on the first callback, so the first update always reaches observers.
        // After that, only states that isSame reports as different are forwarded.
        if(this.prevState == null || !batteryState.isSame(this.prevState!!)){
            for (observer: MMEBatteryObserver in observers) {
                observer.batteryDidUpdate(batteryState)
            }
        }
        // This is stored even when unchanged, so each comparison is against the most recent
        // callback.
        this.prevState = batteryState
    }




    override fun fetchFirmware() {
    }

    override fun fetchSerialNumber() {
        val product = DJISDKManager.getInstance().product as? Aircraft
            ?: return
        // The value arrives through the callback. serialNumber changes only on success, and a
        // failure leaves the previous value in place.
        product.battery?.getSerialNumber(object : CommonCallbacks.CompletionCallbackWith<String> {
            override fun onSuccess(s: String?) {
                serialNumber = s
            }

            override fun onFailure(p0: DJIError?) {
            }
        })
    }

    override fun updateCellVoltages() {
        val product = DJISDKManager.getInstance().product as? Aircraft
            ?: return
        product.battery?.getCellVoltages(object : CommonCallbacks.CompletionCallbackWith<Array<Int>> {
            override fun onSuccess(integers: Array<Int>?) {
                // An array of four values sets cellVoltage1 to cellVoltage4 and leaves cells 5 and
                // 6 untouched. Entries after the sixth are ignored, and a null array changes
                // nothing.
                integers?.forEachIndexed { index, num ->
                    // cells are numbered from 1
                    when (index + 1) {
                        1 -> {
                            cellVoltage1 = num
                        }
                        2 -> {
                            cellVoltage2 = num
                        }
                        3 -> {
                            cellVoltage3 = num
                        }
                        4 -> {
                            cellVoltage4 = num
                        }
                        5 -> {
                            cellVoltage5 = num
                        }
                        6 -> {
                            cellVoltage6 = num
                        }
                    }
                }
            }

            override fun onFailure(p0: DJIError?) {
            }
        })
    }

    override fun forceInfoUpdate() {
    }
}
