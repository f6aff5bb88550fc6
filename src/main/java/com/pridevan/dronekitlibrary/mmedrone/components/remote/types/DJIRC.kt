/*
 * Minimal remote subtype. It fixes name and friendlyName to "DRJIRC2", leaves the serial, firmware
 * and feature unset, and reports delegate setup as finished at once.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remote.types

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote

class DJIRC (activityInit: MMEActivity): MMERemote(activityInit) {
    override var associatedFeature: SubscriptionFeature? = null
    override var firmwareVersionStr: String? = null
    override var serialNumber: String? = null
    override var friendlyName: String? = "DRJIRC2"

    /**
     * Calls the handler synchronously with null before returning; no setup work is done.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override var name: String? = "DRJIRC2"
}
