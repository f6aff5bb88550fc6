/*
 * Turns a whitelist record into a feature entry by copying its serial and date and finding the
 * whitelistable feature with the same code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import java.util.Date

open class WhitelistedFeature(info: WhitelistedInfo) {
    internal var serialNumber: String
    internal var addDate: Date
    internal var feature: SubscriptionFeature

    init {
        serialNumber = info.SerialNumber
        addDate = info.AddDate
        // This generic feature is kept when no code name matches, and the loop keeps only the
        // first match.
        feature = SubscriptionFeature()
        for (fea in SubscriptionFeatureManager().getWhitelistableFeatures()) {
            if (fea.whitelistCodeName == info.CodeName) {
                feature = fea
                break
            }
        }
    }
}
