/*
 * Defines a subscription feature open to every tier: BASE, PRO and ELITE.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class QuickMapFeature(): SubscriptionFeature(){

    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )
        // BASE is both the minimum and the first listed tier, so minLevelAllowed matches the
        // lowest entry of levelsAllowed.
        minLevelAllowed = SubscriptionTierLevel.BASE
        name = "Quick Map"
        codeName = "Qmap"
        type = SubscriptionFeatureType.QUICK_MAP_FEATURE_TYPE
    }
}
