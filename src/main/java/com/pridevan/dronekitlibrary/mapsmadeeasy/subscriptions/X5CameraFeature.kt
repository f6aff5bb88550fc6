/*
 * Declares the X5 Camera feature for PRO and ELITE only, with code name "x5" and external override
 * string "X5".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class X5CameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "x5"
        name = "X5 Camera"
        type = SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE
        externalOverrideStr = "X5"
    }
}
