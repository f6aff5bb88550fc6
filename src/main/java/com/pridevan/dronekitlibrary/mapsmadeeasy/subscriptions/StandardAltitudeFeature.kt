/*
 * Declares standard altitude as a feature allowed at the BASE, PRO and ELITE tiers, with BASE as
 * its lowest tier and code name "stAlt".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class StandardAltitudeFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.BASE,
            SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE
        )
        minLevelAllowed = SubscriptionTierLevel.BASE
        name = "Standard Altitude"
        codeName = "stAlt"
        type = SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE
    }
}
