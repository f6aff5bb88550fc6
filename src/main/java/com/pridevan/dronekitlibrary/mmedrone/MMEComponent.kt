/*
 * Declares what every drone component exposes: nullable identity strings, a subscription feature,
 * a callback-based setup and an optional teardown.
 */
package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature

interface MMEComponent {
    var name:String?
    var firmwareVersionStr:String?
    var serialNumber: String?
    var associatedFeature: SubscriptionFeature?
    var friendlyName:String?
    fun setUpDelegate (completionHandler: (String?) -> Unit)
    fun disassemble (){}
}
