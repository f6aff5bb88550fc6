/*
 * Configures the Matrice30 feature for the PRO and ELITE tiers, with PRO as the lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class M30Feature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        name = "Matrice30"
        codeName = "M30"

        type = SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE
    }
}
