/*
 * Configures the KMZ export feature for every listed tier from FREE up, so it is the most widely
 * allowed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class ExportKMZFeature: SubscriptionFeature() {
    init {
        levelsAllowed = listOf(SubscriptionTierLevel.FREE,SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.FREE

        name = "KMZexport"
        codeName = "KMZexport"

        type = SubscriptionFeatureType.EXPORT_KMZ_FEATURE_TYPE
    }
}
