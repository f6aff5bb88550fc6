/*
 * Declares the X5S Camera feature for PRO and ELITE only, with code name "x5s" and external
 * override string "X5S".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class X5SCameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "x5s"
        name = "X5S Camera"
        type = SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE
        externalOverrideStr = "X5S"
    }
}
