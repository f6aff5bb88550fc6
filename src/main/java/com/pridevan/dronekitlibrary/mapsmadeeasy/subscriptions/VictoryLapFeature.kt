/*
 * Declares the VictoryLap subscription feature, which BASE, PRO and ELITE allow but FREE does not,
 * so BASE is its minimum tier.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class VictoryLapFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.BASE
        name = "VictoryLap"
        codeName = "VL"
        type = SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE
    }
}
