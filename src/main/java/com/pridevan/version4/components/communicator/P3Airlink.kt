package com.pridevan.version4.components.communicator

import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

/**
 * Never registers an uplink quality callback, so assessUplinkQuality is never triggered by this
 * setup.
 */
class P3Airlink : AirLink()  {

    /****************************************************************************
     * setUpDelegate
     *
     * Description: Only checks that the aircraft's airlink is available. Unlike
     * the parent class, no uplink signal quality callback is registered.
     *
     * Parameters: completionHandler ... This is function that will run at the
     *                                    end of this operation. It receives
     *                                    null on success, or an error message.
     ****************************************************************************/

    override fun setUpDelegate(completionHandler: (String?)->Unit): Unit {
        (DJISDKManager.getInstance().product as? Aircraft)?.getAirLink()?.let {
            // Succeeds as soon as an airlink exists; the airlink object itself is not used.
            completionHandler(null)
        } ?: completionHandler("Uninitialized Airlink")
    }
}
