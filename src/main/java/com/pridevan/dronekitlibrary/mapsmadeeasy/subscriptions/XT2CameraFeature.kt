/*
 * Declares the XT2 Camera feature for PRO and ELITE only, with code name "xt2" and external
 * override string "XT2".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class XT2CameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "xt2"
        name = "XT2 Camera"
        type = SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE
        externalOverrideStr = "XT2"
    }
}
