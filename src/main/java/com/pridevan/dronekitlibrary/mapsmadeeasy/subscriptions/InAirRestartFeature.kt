/*
 * Configures the in-air restart feature for the BASE, PRO and ELITE tiers, with BASE as the
 * lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class InAirRestartFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.BASE

        name = "InAirRestart"
        codeName = "IAR"

        type = SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE
    }
}
