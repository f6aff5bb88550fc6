/*
 * Configures the Camera Modes feature for the BASE, PRO and ELITE tiers, with BASE as the lowest.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class CameraModesFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.BASE

        name = "Camera Modes"
        codeName = "camModes"

        type = SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE

    }
}
