/*
 * Minimal remote subtype with the same name values as the other types. Serial, firmware and
 * feature stay null, and delegate setup completes immediately.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remote.types

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote

class DJIRC2 (activityInit: MMEActivity): MMERemote(activityInit) {

    /**
     * The handler runs synchronously with null, so callers continue at once without waiting.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override var name: String? = "DRJIRC2"
    override var friendlyName: String? = "DRJIRC2"
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null
    override var associatedFeature: SubscriptionFeature? = null
}
