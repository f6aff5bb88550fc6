/*
 * Attaches this PSARemote to the connected aircraft's remote controller, so hardware-state and GPS
 * updates reach the inherited hardwareCallback and gpsCallback.
 */
package com.pridevan.version4.components.remote.remotetypes.p3remotes

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.version4.components.remote.remotetypes.PSARemote
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class P3PSARemote(activityInit: MMEActivity): PSARemote(activityInit) {

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
           (DJISDKManager.getInstance().product as? Aircraft)?.remoteController?.let { remote ->
                remote.setHardwareStateCallback { hardwareCallback(it) }
                remote.setGPSDataCallback { gpsCallback(it) }
                completionHandler (null)
                return
            }
       // Reached when there is no Aircraft or no remote controller; the handler still gets null,
       // the same value it gets after both callbacks are registered.
       completionHandler (null)
    }
}
