/*
 * Configures the Custom Camera feature for the PRO and ELITE tiers only, with PRO as the lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class CustomCameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        name = "Custom Camera"
        codeName = "cuCam"

        type = SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE
    }
}
