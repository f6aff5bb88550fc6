/*
 * Declares the X7 Camera feature for PRO and ELITE only, with code name "x7" and external override
 * string "X7".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class X7CameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "x7"
        name = "X7 Camera"
        type = SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE
        externalOverrideStr = "X7"
    }
}
