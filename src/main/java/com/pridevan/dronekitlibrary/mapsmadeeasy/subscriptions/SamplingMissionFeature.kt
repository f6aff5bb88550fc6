/*
 * Declares sampling missions as a PRO and ELITE feature; because previewAvailable is true, the
 * mismatch alert can offer the user a preview button for it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class SamplingMissionFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "samp"
        name = "Sampling Mission"
        previewAvailable = true
        type = SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE
    }
}
