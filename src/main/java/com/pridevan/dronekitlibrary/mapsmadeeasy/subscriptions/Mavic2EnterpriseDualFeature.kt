/*
 * Defines a subscription feature allowed at the PRO and ELITE tiers by filling the inherited
 * fields in its initializer, including an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class Mavic2EnterpriseDualFeature(): SubscriptionFeature(){

    init{
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "m2d"
        name = "Mavic 2 Dual"
        type = SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE
        externalOverrideStr = "M2D"
    }
}
