/*
 * Defines a subscription feature for the PRO and ELITE tiers through inherited fields; it sets no
 * external override string, so that field keeps its base value.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class Mavic3EnterpriseFeature() : SubscriptionFeature() {

    init {
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        name = "Mavic3Enterprise"
        codeName = "m3e"
        type = SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE
    }

}
