/*
 * Configures the Matrice350 feature for the ELITE tier only, with no override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class M350RTKFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE

        name = "Matrice350"
        codeName = "M350"

        type = SubscriptionFeatureType.M350_RTK_FEATURE_TYPE
    }
}
