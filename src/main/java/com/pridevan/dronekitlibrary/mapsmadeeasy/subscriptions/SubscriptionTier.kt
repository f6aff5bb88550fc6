/*
 * Turns one MPProInfo server response into a subscription tier. Missing optional fields get
 * defaults, and the service-level string picks the tier level, display names and free threshold. A
 * comma-separated hardware string is matched against the externally overridable features.
 * Everything is computed once in init; nothing here refreshes it later.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.mapsmadeeasy.StringHandler
import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date

open class SubscriptionTier(info: MPProInfo) {

    internal var level: SubscriptionTierLevel
    internal var friendlyServiceLevelStr: String
    internal var shortServiceLevelStr: String
    internal var friendlyFeatureOverridesStr: String
    internal var externalFeatureOverrides: List<SubscriptionFeature>
    internal open var expirationDate: Date? = null
    internal open var trial = false
    internal open var promptForReview = false
    internal open var lastSupportedVersion = 0
    internal open var recommendsFreshInstall = false
    internal open var serviceLevelStr: String? = null
    internal open var writeDate = 0
    internal open var upperGPFreeThreshold = 0
    internal open var company: String? = null
    internal open var devicesRemaining = 0
    internal open var latestMessage: String? = null

    init {

        // Defaults to false and changes only when the response has a trial value.
        trial = false

        if (info.trial != null) {
            trial = info.trial!!
        }

        if (info.prompt_for_review != null) {
            promptForReview = info.prompt_for_review!!
        } else {
            promptForReview = false
        }

        if (info.last_supported_version != null) {
            lastSupportedVersion = info.last_supported_version!!
        } else {
            // 50000 is used when the response has no last supported version.
            lastSupportedVersion = 50000
        }

        if (info.recommend_fresh != null) {
            recommendsFreshInstall = info.recommend_fresh!!
        } else {
            recommendsFreshInstall = false
        }

        serviceLevelStr = info.service_level

        if (info.writeDate != null) {
            writeDate = info.writeDate!!
        } else {
            // With no writeDate from the server, the current time in seconds since 1970 is used,
            // cut to Int.
            writeDate = DateHandler.secondsSince1970(Date()).toInt()
        }

        // Mapping example: "points_pro" gives PRO, "Points Pro", "ppro" and a threshold of 1,
        // while "pro" gives "Pro", "pro" and 3. Null or any unknown string falls through to FREE
        // with a threshold of 1.
        if (info.service_level == "base" ||
            info.service_level == "points_base") {
            level =  SubscriptionTierLevel.BASE
            friendlyServiceLevelStr = "Base"
            shortServiceLevelStr = "base"
            upperGPFreeThreshold = 2
            if (info.service_level == "points_base") {
                friendlyServiceLevelStr = "Points Base"
                shortServiceLevelStr = "pbase"
                upperGPFreeThreshold = 1
            }
        } else if (info.service_level == "pro" ||
            info.service_level == "points_pro") {
            level = SubscriptionTierLevel.PRO
            friendlyServiceLevelStr = "Pro"
            shortServiceLevelStr = "pro"
            upperGPFreeThreshold = 3
            if (info.service_level == "points_pro") {
                friendlyServiceLevelStr = "Points Pro"
                shortServiceLevelStr = "ppro"
                upperGPFreeThreshold = 1
            }
        } else if (info.service_level == "elite") {
            level = SubscriptionTierLevel.ELITE
            friendlyServiceLevelStr = "Elite"
            shortServiceLevelStr = "elite"
            upperGPFreeThreshold = 8
        } else {
            level = SubscriptionTierLevel.FREE
            friendlyServiceLevelStr = "Free"
            shortServiceLevelStr = "free"
            upperGPFreeThreshold = 1
        }

        company = info.company
        // A missing devices_remaining becomes 0.
        devicesRemaining = info.devices_remaining ?: 0

        latestMessage = info.msg

        val expirationStr = info.expiration
        if (expirationStr != null) {
            // Left null when the response has no expiration string.
            expirationDate = DateHandler.dateFromMMEStr(expirationStr)
        }

        externalFeatureOverrides = listOf<SubscriptionFeature>()

        // A missing hardware field becomes an empty string, so the override parse below always
        // gets a non-null input.
        friendlyFeatureOverridesStr = ""
        if (info.hardware != null) {
            friendlyFeatureOverridesStr = info.hardware!!
        }

        // This replaces the empty list set above with the parsed result.
        externalFeatureOverrides = getExternalFeatureOverrides(
            friendlyFeatureOverridesStr)

    }

    /*  return a list of overridable features that are in the server response
     */
    internal open fun getExternalFeatureOverrides(str: String): List<SubscriptionFeature> {

        // Output order follows the order of items in the string, not the order of the features.
        var overrideArrayToReturn = arrayListOf<SubscriptionFeature>()

        val subscriptionFeatureManager = SubscriptionFeatureManager()
        // Only these features can be matched; any other item in the string is ignored.
        val possibleFeatures = subscriptionFeatureManager.getExternalOverrideableFeature()

        val items = StringHandler.components(
            str,
            ","
        )

        // Each item adds at most one feature, the first whose externalOverrideStr equals it
        // exactly, with no trimming. An item that appears twice adds its feature twice. For
        // example, "X,Y,X" where only X matches gives [X-feature, X-feature].
        for (item in items) {
            for (featureToCheckFor in possibleFeatures) {
                if (featureToCheckFor.externalOverrideStr == item) {
                    overrideArrayToReturn.add(featureToCheckFor)
                    break
                }
            }
        }

        return overrideArrayToReturn

    }

}
