/*
 * Shows the service-level mismatch alert for user-to-user mission sharing, built from the activity
 * and the app version, then reports success to the caller.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.mappilotproandroid.FlavorUtil

internal suspend fun importMmeFileCompletion(missionPlansActivity: MissionPlansActivity, completionHandler: (error: MMEError?) -> Unit) {
    val serviceLevelMismatchAlertManager = ServiceLevelMismatchAlertManager(
        SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE,
        missionPlansActivity,
        missionPlansActivity,
        FlavorUtil().getAppVersion(missionPlansActivity.accountManager.application)
    )
    // The alert is shown with false as its argument, and completionHandler then always receives a
    // null error.
    serviceLevelMismatchAlertManager.showServiceLevelMismatchAlert(false)

    completionHandler(null)
}
