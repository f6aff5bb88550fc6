/*
 * Defines a subscription feature allowed at the PRO and ELITE tiers, setting the inherited tier
 * list, minimum tier, code name, display name and type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class MovableHomePointFeature(): SubscriptionFeature(){

    init{
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "MHP"
        name = "Movable Home Point"
        type = SubscriptionFeatureType.MOVABLE_HOME_POINT_FEATURE_TYPE
    }
}
