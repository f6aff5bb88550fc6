/*
 * Minimal remote subtype that reuses the "DRJIRC2" names. It leaves the serial, firmware and
 * feature null and completes delegate setup at once.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remote.types

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote

class N1N2Remote (activityInit: MMEActivity): MMERemote(activityInit) {
    override var associatedFeature: SubscriptionFeature? = null
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null
    override var friendlyName: String? = "DRJIRC2"
    override var name: String? = "DRJIRC2"
    /**
     * Invokes the handler synchronously with null; nothing else happens during setup.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }
}
