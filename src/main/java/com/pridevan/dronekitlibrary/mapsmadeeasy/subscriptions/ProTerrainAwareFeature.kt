/*
 * Defines a subscription feature for the PRO and ELITE tiers; unlike its sibling features, it sets
 * previewAvailable to true.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class ProTerrainAwareFeature(): SubscriptionFeature(){

    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        name = "Pro Terrain Aware"
        codeName = "PTA"
        previewAvailable = true
        type = SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE
    }
}
