/*
 * Defines a subscription feature restricted to the ELITE tier alone, with ELITE as its minimum and
 * an external override string set.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class P1CameraFeature(): SubscriptionFeature() {

    init{
        levelsAllowed = listOf(SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.ELITE
        codeName = "P1"
        name = "P1 Camera"
        type = SubscriptionFeatureType.P1_CAMERA_FEATURE_TYPE
        externalOverrideStr = "P1"

    }
}
