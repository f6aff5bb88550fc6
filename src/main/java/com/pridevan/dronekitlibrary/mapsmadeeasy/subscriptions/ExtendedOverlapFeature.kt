/*
 * Configures the Extended Overlap feature for the PRO and ELITE tiers, with PRO as the lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class ExtendedOverlapFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        name = "Extended Overlap"
        codeName = "extOv"

        type = SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE
    }
}
