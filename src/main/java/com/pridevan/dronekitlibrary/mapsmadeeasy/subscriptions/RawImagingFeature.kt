/*
 * Declares RAW imaging as a feature open to the BASE, PRO and ELITE tiers, with BASE as its lowest
 * tier, under code name "raw".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class RawImagingFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.BASE
        codeName = "raw"
        name = "RAW Imaging"
        type = SubscriptionFeatureType.RAW_IMAGING_FEATURE_TYPE
    }
}
