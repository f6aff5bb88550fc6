/*
 * Uploads mission plans to the server one at a time and posts lists of deleted plan UUIDs,
 * reporting progress and results through a delegate. postMissionPlanPosts resets the batch lists
 * and starts upload on the first plan. Each upload callback records the plan as posted, removes it
 * from the local queue, then calls determineToContinueCycle. That step reports progress and either
 * schedules the next upload or signals completion. The size of plansPosted serves as the index of
 * the next plan to send.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import android.util.Log

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanDeleteFetch
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanPost
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class MissionPlanPoster(
        delegateInit: MissionPlanPosterDelegate?,
        accountManagerInit: MMEAccountManager,
        applicationInit: MMEApplication
)
{
    var plansToPost: MutableList<MissionPlanPost> = mutableListOf()
    var plansPosted: MutableList<MissionPlanPost> = mutableListOf()
    /**
     * Holds the most recent non-null error from any upload, so postingCompleted reports a failure
     * even if later plans succeed.
     */
    var anError: MMEError? = null

    var delegate: MissionPlanPosterDelegate? = delegateInit
    /**
     * Local queue of pending posts; each finished upload is removed from it before the cycle
     * continues.
     */
    var postQuerer: MissionPlanPostQueue = MissionPlanPostQueue(applicationInit)
    var accountManager: MMEAccountManager = accountManagerInit

    fun postDeletedMissionPlanUUIDs(
            missionPlanUUIDs: List<String>,
            token: String
    ) {
        Log.d("TESTING", "MissionPlanSync: posting ${missionPlanUUIDs.size} deleted mission plan UUIDS")

        if (missionPlanUUIDs.isEmpty()) {
            // An empty list reports completion with no error at once, with no network call.
            delegate?.postingDeletedUUIDSCompleted(null) ?: return
        } else {
            MissionPlanDeleteFetch().postDeletedMissionPlanUUIDs(
                    missionPlanUUIDs,
                    token,
                    accountManager
            ) { success: Boolean, mmeError: MMEError? ->


                if (success) { Log.d("TESTING", "MissionPlanSync: posting ${missionPlanUUIDs.size} completed successfully") }
                else { Log.d("TESTING", "MissionPlanSync: posting ${missionPlanUUIDs.size} completed FAILED")  }

                // The delegate gets null on success and the fetch's error otherwise.
                delegate?.postingDeletedUUIDSCompleted(if (success) null else mmeError)
            }
        }
    }

    fun postMissionPlanPosts(
            plans: List<MissionPlanPost>,
            token: String
    ) {
        Log.d("TESTINGMISSIONPLAN", "MissionPlanSync: Posting ${plans.size} plans")
        // Both lists are emptied so the progress counts start from zero for this batch.
        plansToPost.removeAll(plansToPost)
        plansPosted.removeAll(plansPosted)

        plansToPost.addAll(plans)

        if (plansToPost.isNotEmpty()) {
            upload(plansToPost[0], token)
        } else {
            delegate?.postingCompleted(null)
        }
    }

    fun upload(
            missionPlanPost: MissionPlanPost,
            token: String
    ) {
        MissionPlanPostFetch().uploadMissionPlanPost(
                missionPlanPost,
                token,
                accountManager
        ) { success: Boolean, mmeError: MMEError? ->

            mmeError?.let { anError = mmeError }

            // Added whether or not the upload succeeded, so a failed plan is not retried and the
            // cycle still moves on.
            plansPosted.add(missionPlanPost)

            // Only a successful upload reports its UUID; a failure passes null.
            val successUUID = if (success) { missionPlanPost.query_info_json.message.MISSION_PLAN_UUID } else null

            postQuerer.removeMissionPlanPost(missionPlanPost) {
                determineToContinueCycle(token, successUUID)
            }
        }
    }

    fun determineToContinueCycle(
            token: String,
            recentMissionPlanPostUUID: String?
    ) {
        // Example: with 3 plans, after the first callback this reads "Sending Mission Plan 1/3".
        val status = "Sending Mission Plan ${plansPosted.size}/${plansToPost.size}"
        Log.d("TESTING","MissionPlanSync: Posted ${plansPosted.size} plans")

        delegate?.postingUpdate(status, recentMissionPlanPostUUID)

        when {
            plansPosted.size == plansToPost.size -> delegate?.postingCompleted(anError)
                ?: return

            // With 3 plans and 1 posted, plansToPost[1] is sent next, after a 250 ms pause.
            plansPosted.size < plansToPost.size -> {
                MMETimer().startDelay(250) {
                    upload(plansToPost[plansPosted.size], token)
                }
            }

            else -> { delegate?.postingCompleted(anError) ?: return }
        }
    }
}
