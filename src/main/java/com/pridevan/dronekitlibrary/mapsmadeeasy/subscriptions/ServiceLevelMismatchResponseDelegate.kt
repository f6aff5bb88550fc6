/*
 * Callbacks that report what the user chose on a service level mismatch alert. Every method has an
 * empty default body, so an implementer overrides only the ones it needs.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

interface ServiceLevelMismatchResponseDelegate {

    fun selectedWhitelist(feature: SubscriptionFeature) {
    }

    fun selectedOK(feature: SubscriptionFeature) {
    }

    fun selectedPreview(feature: SubscriptionFeature) {
    }

    fun selectedCancel(feature: SubscriptionFeature) {
    }

    fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
    }
}
