/*
 * Configures the Extended Altitude feature for the PRO and ELITE tiers, with PRO as the lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class ExtendedAltitudeFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        name = "Extended Altitude"
        codeName = "extAlt"

        type = SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE
    }
}
