/*
 * Counts attempts to use features above the user's subscription tier and reports them to the
 * server. requestedAboveTier records the feature's code name through the ActionTracker base,
 * re-reads the stored action list and asks the base whether the count is over the threshold. When
 * it is, the has-tracked flag is stored and the list is posted through DeniedFeatureTrackerPoster.
 * While that asynchronous chain runs, a busy flag makes any overlapping call return at once.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.tracking.ActionTracker
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities

class DeniedFeatureRequestTracker(applicationInit: MMEApplication) : ActionTracker() {
    /**
     * Set from when recording starts until the chain finishes; calls that arrive meanwhile are
     * dropped, not queued.
     */
    private var isTrackingCurrently = false

    override fun getFileName() = "FeatureRequestTrackerInfo.txt"
    override fun getThreshold() = 10
    override fun getFirstAccessDateIntervalKey() = "FirstDeniedActionDateInterval"
    override fun getHasTrackedKey() = "HasTrackedDeniedFeatures"

    init {
        application = applicationInit
    }

    /**
     * Builds the nested info, message and query objects and posts them; without a stored token, or
     * with a token known to be invalid, it returns before posting.
     */
    private fun trackOnMME(actions: List<String>, appVersionInit: String, completionHandler: ((String?) -> Unit)) {
        val token = application.accountManager.getStoredToken()

        if (token == null) return

        if (application.accountManager.isTokenAKnownInvalidToken()) return

        val shortTier = application.subscriptionTierManager.shortTierStr
        // A shortTier of "pro" with version "2.1" would give "2.1_pro", so the server sees the
        // version and the tier together.
        val appVersion = appVersionInit + "_" + shortTier

        // Sent as a string because the message field is a String.
        val duration = getDiffDays()

        val message = DeniedFeatureMessage(
            appVersion,
            DeviceUtilities.deviceName,
            actions,
            duration.toString()
        )

        val query = DeniedFeatureQuery(
            message,
            "feature_attempt"
        )

        val deniedFeatureInfo = DeniedFeatureInfo(
            "track_feature_attempts",
            query,
            createDateStampStr()
        )

        val deniedTracker = DeniedFeatureTrackerPoster()
        // appVersionInit is passed without the tier suffix; the poster uses it for the User-Agent
        // header.
        deniedTracker.post(deniedFeatureInfo, token, appVersionInit) { errorMsg ->

            if (errorMsg != null) {
                Log.d("TESTINGLIMIT", "Denied Feature attempt returned $errorMsg")
            } else {
                Log.d("TESTINGLIMIT", "Denied Feature attempt returned with null error message")
            }
            completionHandler.invoke(errorMsg)
        }
    }

    /**
     * Entry point for each denied request; the feature list only grows until the report has been
     * sent.
     */
    fun requestedAboveTier(feature: SubscriptionFeature, appVersionInit: String) {

        if (isTrackingCurrently) {

            Log.d("TESTINGLIMIT", "RequestedAboveTier is currently tracking last attempt, holding off.")

            return
        }

        // Seeds the flag with false on first use, so later reads of the key find a stored value.
        if (application.mmeUserDefaults.objectExists(getHasTrackedKey()) == false) {
            Log.d("TESTINGLIMIT", "RequestedAboveTier default was missing, setting bool to false")
            application.mmeUserDefaults.setBoolValue(false, getHasTrackedKey())
        }

        // Once the flag is true, every later call stops here and records nothing.
        if (hasTrackedCheck()) return

        isTrackingCurrently = true

        Log.d("TESTINGLIMIT", "requestedAboveTier, hasTrackedCheck == false, so add it to the list")

        // Each step runs inside the previous step's callback, so the list is read only after the
        // new action has been saved.
        recordAction(feature.codeName) {
            getActions { actions ->
                Log.d("TESTINGLIMIT","requestedAboveTier, new action list = $actions")
                isCountOverThreshold {
                    if (it == true) {
                        Log.d("TESTINGLIMIT", "requestedAboveTier, count over threshedhold, track on mme")
                        // The flag is stored before the post, so it stays set whatever the post
                        // returns.
                        application.mmeUserDefaults.setBoolValue(true, getHasTrackedKey())
                        trackOnMME(actions, appVersionInit) {
                            // tracking done, allow calls
                            isTrackingCurrently = false
                        }
                    } else {
                        // tracking done, allow calls
                        isTrackingCurrently = false
                    }
                }
            }
        }
    }
}
