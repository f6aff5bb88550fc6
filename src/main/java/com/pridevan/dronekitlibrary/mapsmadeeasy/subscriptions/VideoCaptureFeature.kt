/*
 * Declares the Video Capture feature under the code name "video". BASE, PRO and ELITE unlock it,
 * and FREE does not.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class VideoCaptureFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.BASE
        codeName = "video"
        name = "Video Capture"
        type = SubscriptionFeatureType.VIDEO_CAPTURE_FEATURE_TYPE
    }
}
