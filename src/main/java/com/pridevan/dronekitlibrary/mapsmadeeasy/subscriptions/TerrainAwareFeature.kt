/*
 * Sets up the Terrain Aware feature: allowed at BASE, PRO and ELITE, with a preview available and
 * its own feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class TerrainAwareFeature : SubscriptionFeature() {

    init {

        val allowedLevels = arrayOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )

        levelsAllowed = allowedLevels.toList()

        // The minimum level is the first array entry, so the array order decides it; here it is
        // BASE.
        minLevelAllowed = allowedLevels[0]

        name = "Terrain Aware"
        codeName = "TA"

        previewAvailable = true

        type = SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE

    }

}
