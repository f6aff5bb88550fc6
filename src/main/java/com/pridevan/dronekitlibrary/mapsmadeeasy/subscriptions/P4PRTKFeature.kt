/*
 * Defines a subscription feature allowed at the PRO and ELITE tiers, setting the inherited fields
 * plus an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class P4PRTKFeature(): SubscriptionFeature(){

    init{
        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "p4pr"
        name = "P4P RTK"
        type = SubscriptionFeatureType.P4_PRTK_FEATURE_TYPE
        externalOverrideStr="P4PRTK"

    }
}
