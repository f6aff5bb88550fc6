package com.pridevan.version4.components.communicator

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.MMECommunicator
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

/*
 * Communicator component backed by the airlink of the connected DJI aircraft.
 */
open class AirLink : MMECommunicator() {
    /*
     * Basic fields to set up the notifications and obtain information
     * about this component.
     */
    override var serialNumber: String? = null
    override var name: String? = null
    override var friendlyName: String? = null
    override var firmwareVersionStr: String? = null
    override var qualityVal: Int = 0
    override var lowSignalCount: Int = 0
    override var lowSignalCountThreshold: Int = 6
    override var associatedFeature: SubscriptionFeature? = null

    /**
     * Clears the uplink callback before removing observers, so the aircraft stops feeding quality
     * values to a torn-down component. With no aircraft connected nothing is cleared.
     */
    override fun disassemble() {
        Log.d("TESTINGLEAKCANARY","AirLink disassemble")

        (DJISDKManager.getInstance().product as? Aircraft)?.getAirLink()?.setUplinkSignalQualityCallback(null)

        removeAllObservers()
        super.disassemble()
    }
    /*
     * Registers an uplink signal quality callback on the aircraft's airlink.
     * The completionHandler receives null on success, or an error message
     * when no airlink is available.
     */

    override fun setUpDelegate(completionHandler: (String?)->Unit): Unit {
        (DJISDKManager.getInstance().product as? Aircraft)?.getAirLink()?.let(){
            // Each uplink quality value from the aircraft goes through assessUplinkQuality.
            it.setUplinkSignalQualityCallback { quality ->
                assessUplinkQuality(quality)
            }
            // Success is reported right after registration, before any quality value has arrived.
            completionHandler(null)
        } ?: completionHandler("Uninitialized Airlink")
    }

    override fun forceInfoUpdate() {
    }

    override fun playSound() {

    }
}
