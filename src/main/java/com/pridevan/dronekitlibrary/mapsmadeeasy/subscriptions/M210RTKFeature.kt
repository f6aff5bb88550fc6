/*
 * Configures the M210 RTK feature for the PRO and ELITE tiers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class M210RTKFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        codeName = "m210r"
        name = "M210 RTK"

        type = SubscriptionFeatureType.M210_RTK_FEATURE_TYPE
        // The override string is set separately and differs from codeName "m210r".
        externalOverrideStr = "M210RTK"
    }
}
