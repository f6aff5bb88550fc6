/*
 * Configures the H20T Camera feature for the ELITE tier only, with an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class H20TCameraFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE

        codeName = "H20T"
        name = "H20T Camera"

        type = SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE
        // Takes its value from codeName, which is assigned above.
        externalOverrideStr = codeName

    }
}
