/*
 * Provides a gimbal whose commands never reach hardware: each set call and setUpDelegate
 * immediately invoke the completion handler with null, and the identity fields hold fixed strings.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.gimbal

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature

class MMEDefaultGimbal(activityInit: MMEActivity) : MMEGimbal(activityInit) {

    override var associatedFeature: SubscriptionFeature? = null
    override var firmwareVersionStr: String? = "exportOnlyFV"
    override var serialNumber: String? = "exportOnlySN"
    override var name: String? = "MMEDefaultGimbal"
    override var friendlyName: String? = "MMEDefaultGimbal"


    /**
     * Moves nothing, so setLevel, setDown and setNadir inherited from MMEGimbal complete at once
     * with no error.
     */
    override fun set(angle: Int, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun set(mode: MMEGimbalMode, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }
}
