package com.pridevan.version4.components.remote.remotetypes.p3remotes

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.remote.remotetypes.PAFRemote
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class P3PAFRemote(activityInit:MMEActivity):PAFRemote(activityInit){
   /*Connecting to the Handset involves the following things: registering GPS Data callbacks and hardware callbacks to receive the data.
   */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        (DJISDKManager.getInstance().product as? Aircraft)?.remoteController?.let {remote->
            remote.setHardwareStateCallback { hardwareCallback(it)}
            remote.setGPSDataCallback{gpsCallback(it)}
            completionHandler (null)
            // Returning here keeps the handler from being called a second time by the fallback
            // below.
            return
        }
        // Reached when the product is not an Aircraft or has no remote controller; the handler
        // still gets null and no callbacks are registered.
        completionHandler (null)
    }
}
