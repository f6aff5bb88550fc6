/*
 * Configures the Focus Control feature for the PRO and ELITE tiers, with PRO as the lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class FocusControlFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        codeName = "focus"
        name = "Focus Control"

        type = SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE
    }
}
