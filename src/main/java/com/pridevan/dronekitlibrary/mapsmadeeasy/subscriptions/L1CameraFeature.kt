/*
 * Configures the L1 camera feature for the ELITE tier only, with no override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class L1CameraFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE

        name = "L1CameraFeature"
        codeName = "L1"


        type = SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE

    }
}
