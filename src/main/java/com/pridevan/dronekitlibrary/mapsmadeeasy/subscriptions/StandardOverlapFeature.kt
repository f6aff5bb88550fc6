/*
 * Declares standard overlap as a feature allowed at the BASE, PRO and ELITE tiers, with BASE as
 * its lowest tier and code name "stOv".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class StandardOverlapFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.BASE
        name = "Standard Overlap"
        codeName = "stOv"
        type = SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE
    }
}
