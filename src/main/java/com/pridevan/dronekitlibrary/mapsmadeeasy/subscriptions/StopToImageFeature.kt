/*
 * Declares stop to image as a PRO and ELITE feature with external override key "STI", and replaces
 * the usual tier check for one app bundle.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class StopToImageFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "sti"
        name = "Stop to Image"
        type = SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE
        externalOverrideStr = "STI"
    }

    /**
     * When the bundle name matches, the answer comes from isExternalOverrideAllowed called with
     * true; every other bundle uses the base tier rule.
     */
    override fun isAllowed(tier: SubscriptionTier): Boolean {
        //special case for people with PIO app
        return if (MMEFileUtilities.appBundleName == "com.pridevan.Map-Pilot-PIO") {
            isExternalOverrideAllowed(tier, true)
        } else {
            super.isAllowed(tier)
        }
    }
}
