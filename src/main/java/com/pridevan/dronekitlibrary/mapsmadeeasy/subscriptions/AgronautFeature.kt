/*
 * Configures the Agronaut feature for PRO and ELITE tiers, with a whitelist enabled and an
 * external override code.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class AgronautFeature: SubscriptionFeature() {
    init {

        levelsAllowed = listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE)
        minLevelAllowed = SubscriptionTierLevel.PRO

        codeName = "Ag"
        name = "Agronaut"

        type = SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE
        whitelistAvailable = true
        // The whitelist URL is the base URL with a fixed path appended, so it follows whatever
        // base URL is returned.
        whitelistUrlStr = MMEFileUtilities.getMMEBaseURLStr() + "sony_ag_mission_id"
        whitelistCodeName = "AG-WL"
        // The override string differs from codeName, so lookups by either must use the right one.
        externalOverrideStr = "AG"

    }
}
