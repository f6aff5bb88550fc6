/*
 * Configures the M300 feature for the ELITE tier only, with an override string equal to its
 * codeName.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class M300RTKFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE

        codeName = "M300"
        name = "M300"

        type = SubscriptionFeatureType.M300_RTK_FEATURE_TYPE
        externalOverrideStr = "M300"
    }
}
