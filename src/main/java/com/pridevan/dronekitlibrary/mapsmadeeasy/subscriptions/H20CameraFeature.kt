/*
 * Configures the H20 Camera feature for the ELITE tier only, with an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class H20CameraFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE

        codeName = "H20"
        name = "H20 Camera"

        type = SubscriptionFeatureType.H20_CAMERA_FEATURE_TYPE
        // Takes its value from codeName, which must already be assigned.
        externalOverrideStr = codeName

    }
}
