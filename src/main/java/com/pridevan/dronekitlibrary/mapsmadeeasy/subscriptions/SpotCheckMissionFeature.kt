/*
 * Declares spot check missions as a PRO and ELITE feature; previewAvailable lets the mismatch
 * alert offer a preview button unless the caller overrides preview.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class SpotCheckMissionFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "spot"
        name = "Spot Check Mission"
        previewAvailable = true
        type = SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE
    }
}
