/*
 * Configures the Linear Mission feature for the PRO and ELITE tiers, with preview explicitly
 * turned on.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class LinearMissionFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        name = "Linear Mission"
        codeName = "Line"

        previewAvailable = true

        type = SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE
    }
}
