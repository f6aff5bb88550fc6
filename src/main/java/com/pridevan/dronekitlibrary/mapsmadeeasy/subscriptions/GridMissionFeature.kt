/*
 * Configures the Grid Mission feature for the BASE, PRO and ELITE tiers, with preview explicitly
 * turned on.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class GridMissionFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.BASE,SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.BASE

        name = "Grid Mission"
        codeName = "Grid"

        previewAvailable = true

        type = SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE
    }
}
