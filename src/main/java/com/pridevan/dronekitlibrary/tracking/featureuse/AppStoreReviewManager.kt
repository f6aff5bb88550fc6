/*
 * Counts in-app actions toward a review prompt and, when the inherited threshold check reports
 * enough of them, asks the user whether they like the app before offering the Google Play in-app
 * review flow. Each public trigger method passes a fixed token to addAction, which records it and
 * then asks isCountOverThreshold. The alert's No and Rate now buttons set the has-tracked flag in
 * mmeUserDefaults, which stops later triggers at the check in addAction; both also post a usage
 * summary through trackOnMME. isTrackingCurrently keeps one record-and-check cycle from
 * overlapping another.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.tracking.ActionTracker
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class AppStoreReviewManager(applicationInit: MMEApplication): ActionTracker( ) {

    /**
     * Stores the application in the inherited field at construction, because every path here reads
     * mmeUserDefaults, accountManager or subscriptionTierManager from it.
     */
    init {
        this.application = applicationInit
    }
    /**
     * Does nothing while a cycle is in flight, when the activity's tier manager has
     * promptForReview off, or once the has-tracked flag is true; otherwise records the token and
     * checks the threshold.
     */
    private fun addAction(actionStr: String, activity: MMEActivity, appVersionInit: String) {
        if (isTrackingCurrently){ Log.d("TESTINGLIMIT", "appStoreReviewManager: addAction, we are currently tracking, return"); return }
        // records the action, then checks whether the tracker has met the requirements to show the request pop up
        // if we havent set the key, set it to false
        if (!application.mmeUserDefaults.objectExists(getHasTrackedKey())) { application.mmeUserDefaults.setBoolValue(
            false,
            getHasTrackedKey())}
        //if we haven't shown the alert yet,
        if (activity.subscriptionTierManager.promptForReview && !hasTrackedCheck()) {
            Log.d("TESTINGLIMIT", "appStoreReviewManager: addAction, we haven't tracked yet" )

            // Set before the asynchronous recordAction so a trigger arriving meanwhile is dropped
            // instead of recorded as well; it is cleared only inside the isCountOverThreshold
            // callback.
            isTrackingCurrently = true

            // take the action
            recordAction(actionStr) {

                //see if the action is over threshold so we can fire off
                isCountOverThreshold { isOver ->
                    isTrackingCurrently = false
                    // The flag is read again here because an alert choice may have set it while
                    // the record and threshold check were running, which keeps a second question
                    // from appearing.
                    if (isOver && !hasTrackedCheck()) {
                        Log.d("TESTINGLIMIT", "appStoreReviewManager: over threshold, show filter qeustion")
                        showFilterQuestion(activity, appVersionInit)
                    } else {
                        Log.d("TESTINGLIMIT", "appStoreReviewManager: recorded action is now over threshold yet")
                    }
                }
            }
        } else {
            Log.d("TESTINGLIMIT", "appStoreReviewManager: we have tracked" )

        }

    }

     /**
      * The defaults key returned below is the same flag that addAction checks and that the No and
      * Rate now buttons set to true.
      */
     override fun getFileName(): String { return "RatingsReviewActionTracker.text" }

     override fun getHasTrackedKey():String { return "shownReviewRequest" }
     internal var isTrackingCurrently = false

     /**
      * These tokens are what gets recorded per action; getNumberOfMissionsCompleted compares
      * entries to the completed-mission token exactly, so changing a value stops older entries on
      * disk from matching.
      */
     private fun getCompletedMissionTriggerKey():String { return "reddot" }
     private fun getKMZExportedMissionTriggerKey():String { return "KMZExport" }
     private fun getSavedMissionTriggerKey():String { return "saved" }
     private fun getSyncedMissionsTriggerKey():String { return "missions" }
     private fun getSyncedFilesTriggerKey():String { return "files" }
     private fun getTerrainPlotFinishedTriggerKey():String { return "ta" }
     private fun getKMLImportedTriggerKey():String { return "kml" }
     private fun getMapJobProcessedTriggerKey():String { return "mapjob" }
     private fun getMediaDonwloadedTriggerKey():String { return "media" }
     /**
      * Reads the tracker file on the IO dispatcher, splits it on commas and counts entries equal
      * to the completed-mission token, then calls the handler on the main dispatcher; a missing
      * file gives 0. Example: contents "reddot,saved,reddot" give 2, while an entry with
      * surrounding spaces or a newline would not match.
      */
     internal fun getNumberOfMissionsCompleted(completionHandler: (Int) -> Unit) {

         CoroutineScope(Dispatchers.IO).launch {
             if (MMEFileManager.fileExists(getFilePath())) {
                 val fileText = File(getFilePath()).readText()

                 val csvArray = fileText.split(",")
                 val csvArrayList = ArrayList<String>()

                 for (item in csvArray) {
                     if (item == getCompletedMissionTriggerKey()) {
                         csvArrayList.add(item)
                     }
                 }

                 CoroutineScope(Dispatchers.Main).launch {
                     completionHandler(csvArrayList.size)
                 }
             } else {
                 CoroutineScope(Dispatchers.Main).launch {
                     completionHandler(0)
                 }
             }
         }
     }

     /**
      * Presents three buttons. Later clears all recorded actions without setting the flag, so
      * counting starts over and the question can return once the threshold is reached again. No
      * and Rate now set the flag to true, so the question is not asked again.
      */
     internal fun showFilterQuestion(activity: MMEActivity, appVersionInit: String) {
         // ensure we've set the standard for has shown the alert
         if (!application.mmeUserDefaults.objectExists(getHasTrackedKey())) { application.mmeUserDefaults.setBoolValue(
             false,
             getHasTrackedKey()
         )}
         // show the app the love request review alert
         val messagePackage = MMEAlertMessagePackage(activity)
         messagePackage.title = "Map Pilot Pro"
        messagePackage.message = activity.resources.getString(R.string.it_seems_you_like)
         messagePackage.addCustomButton(activity.resources.getString(R.string.laterButtonTitle), fun() {
             // just remove all actions, so we can try again later, do nothing
             removeAllActions {}
         })
         messagePackage.addCustomButton(activity.resources.getString(R.string.noButtonTitle), fun() {
             // this means they didn't enjoy the experience enough to leave a review
             // don't show this notif again, track on MME
             trackOnMME(false, appVersionInit)
             application.mmeUserDefaults.setBoolValue(true, getHasTrackedKey())
         })
         // The flag is written before showRequest, so the question stays suppressed even if the
         // Play review flow fails.
         messagePackage.addCustomButton(activity.resources.getString(R.string.rateNowButtonTitle), fun() {
             // don't show the review request again, track on MME
             application.mmeUserDefaults.setBoolValue(true, getHasTrackedKey())
             trackOnMME(true, appVersionInit)

             showRequest(activity)
         })
         activity.messageManager.present(messagePackage, true)
     }

    /**
     * Runs the two-step Play review flow: requestReviewFlow fetches a ReviewInfo asynchronously,
     * and only when that succeeds does launchReviewFlow start against this activity. A failure is
     * logged and not retried.
     */
    private fun showRequest(activity: MMEActivity) {
        val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)

        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo: ReviewInfo = task.result

                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    Log.d("TESTING", "showing the google request")
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            } else {
                Log.d("TESTING", "error showign google request: ")
                // There was some problem, log or handle the error code.
            }
        }
    }

    /**
     * Posts nothing when there is no last action, no stored token, or the token is known to be
     * invalid. Otherwise it nests the collected data in a RatingReviewMessage, a "review" query
     * and a "track_review" info with a date stamp, then posts it and ignores the result.
     */
    private fun trackOnMME(willRate: Boolean, appVersionInit: String) {
        // ensure we've set the standard for has shown the alert
        if (!application.mmeUserDefaults.objectExists(getHasTrackedKey())) { application.mmeUserDefaults.setBoolValue(
            false,
            getHasTrackedKey()
        )}
        getLastAction { lastActionStr ->
            if (lastActionStr == null) { return@getLastAction }
            val token = application.accountManager.getStoredToken()
            if (token == null) { return@getLastAction }
            val isTokenInvalid = application.accountManager.isTokenAKnownInvalidToken()
            if (isTokenInvalid) { return@getLastAction }
            // Joins the app version and tier with an underscore; app version A and short tier B
            // give "A_B".
            val versionNumStr = "${appVersionInit}_${application.subscriptionTierManager.shortTierStr}"
            val daysSinceInstall = getDiffDays()
            // The actions list and the completed-mission count are each fetched through callbacks,
            // so the message is built only in the innermost one, after both values have arrived.
            getActions { actions ->
                getNumberOfMissionsCompleted { numberOfMissions ->
                    val deviceName = DeviceUtilities.deviceName
                    val reviewMessage = RatingReviewMessage(lastActionStr, willRate, versionNumStr, deviceName, numberOfMissions, actions, daysSinceInstall)
                    val reviewQueryBodyMessage = RatingReviewQuery(reviewMessage, "review")
                    val reviewTracker = RatingReviewInfo("track_review", reviewQueryBodyMessage, createDateStampStr())
                    val poster = MMEFeatureTrackerPoster()
                    poster.post(reviewTracker, token, appVersionInit) { }
                }
            }
        }


    }
    /**
     * Each public trigger forwards its own fixed token to addAction together with the caller's
     * activity and app version, so all of them share the same gating and threshold path.
     */
    fun mediaDownloaded(activity: MMEActivity, appVersionInit: String) { addAction(getMediaDonwloadedTriggerKey(), activity, appVersionInit) }
    fun mapJobProcessed(activity: MMEActivity, appVersionInit: String) { addAction(getMapJobProcessedTriggerKey(), activity, appVersionInit) }
    fun kmlLoaded(activity: MMEActivity, appVersionInit: String) { addAction(getKMLImportedTriggerKey(), activity, appVersionInit) }
    fun terrainPlotted(activity: MMEActivity, appVersionInit: String) { addAction(getTerrainPlotFinishedTriggerKey(), activity, appVersionInit) }
    fun syncedFileManager(activity: MMEActivity, appVersionInit: String) { addAction(getSyncedFilesTriggerKey(), activity, appVersionInit) }
    fun syncedMissionPlans(activity: MMEActivity, appVersionInit: String) { addAction(getSyncedMissionsTriggerKey(), activity, appVersionInit)}
    fun savedMission(activity: MMEActivity, appVersionInit: String) { addAction(getSavedMissionTriggerKey(), activity, appVersionInit) }
    fun kmzExported(activity: MMEActivity, appVersionInit: String) { addAction(getKMZExportedMissionTriggerKey(), activity, appVersionInit) }

}
