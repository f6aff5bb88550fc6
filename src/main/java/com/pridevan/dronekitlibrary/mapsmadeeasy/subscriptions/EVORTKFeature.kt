/*
 * Configures the EVORTK feature for the PRO and ELITE tiers, with an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class EVORTKFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        codeName = "EVORTK"
        name = "EVORTK"

        type = SubscriptionFeatureType.EVORTK_FEATURE_TYPE
        // Copies codeName, so codeName must be assigned above this line.
        externalOverrideStr = codeName
    }
}
