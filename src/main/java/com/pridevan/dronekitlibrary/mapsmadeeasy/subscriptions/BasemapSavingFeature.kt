/*
 * Configures the Basemap Saving feature for the BASE, PRO and ELITE tiers, with BASE as the
 * lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class BasemapSavingFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.BASE,SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.BASE

        name = "Basemap Saving"
        codeName = "bMap"

        type = SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE
    }
}
