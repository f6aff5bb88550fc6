/*
 * Declares the XT Camera feature for PRO and ELITE only, with code name "xt" and external override
 * string "XT".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class XTCameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "xt"
        name = "XT Camera"
        type = SubscriptionFeatureType.XT_CAMERA_FEATURE_TYPE
        externalOverrideStr = "XT"
    }
}
