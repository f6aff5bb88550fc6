/*
 * Declares the XTR Camera feature for PRO and ELITE only, with code name "xtr" and external
 * override string "XTR".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class XTRCameraFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "xtr"
        name = "XTR Camera"
        type = SubscriptionFeatureType.XTR_CAMERA_FEATURE_TYPE
        externalOverrideStr = "XTR"
    }
}
