/*
 * Configures the Elite Terrain Aware feature for the ELITE tier only, with preview explicitly
 * turned off.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class EliteTerrainAwareFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE

        name = "Elite Terrain Aware"
        codeName = "ETA"

        previewAvailable = false

        type = SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
    }
}
