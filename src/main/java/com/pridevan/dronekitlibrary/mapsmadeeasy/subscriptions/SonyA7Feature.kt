/*
 * Declares this camera as a PRO and ELITE feature with whitelist data. Because whitelistAvailable
 * is true, the mismatch alert shows an authorize button instead of the help link. It also sets a
 * whitelist URL built from the base URL, a whitelist code name and an external override key.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class SonyA7Feature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "SA7"
        name = "Sony A7 Camera"
        type = SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE

        whitelistAvailable = true
        whitelistUrlStr =
            "${MMEFileUtilities.getMMEBaseURLStr()}agronaut_mission_id"
        whitelistCodeName = "SonyA7R-WL"
        externalOverrideStr = "SonyA7"
    }
}
