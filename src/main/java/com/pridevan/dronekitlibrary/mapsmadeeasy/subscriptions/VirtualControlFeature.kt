/*
 * Declares the VirtualControl feature. Unlike the camera and video features beside it, it also
 * allows FREE, so every tier listed unlocks it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class VirtualControlFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.FREE,
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.FREE
        name = "VirtualControl"
        codeName = "VS"
        type = SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE
    }
}
