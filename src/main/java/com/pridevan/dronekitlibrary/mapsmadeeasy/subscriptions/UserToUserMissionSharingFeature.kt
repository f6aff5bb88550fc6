/*
 * Sets up the User to User Mission Sharing feature: allowed only at PRO and ELITE, with its own
 * feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

class UserToUserMissionSharingFeature : SubscriptionFeature() {

    init {

        val allowedLevels = arrayOf(

            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )

        levelsAllowed = allowedLevels.toList()

        // The first entry, PRO, becomes the minimum level, so reordering the array changes it.
        minLevelAllowed = allowedLevels[0]

        name = "User to User Mission Sharing"
        codeName = "uuShare"

        type = SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE

    }

}
