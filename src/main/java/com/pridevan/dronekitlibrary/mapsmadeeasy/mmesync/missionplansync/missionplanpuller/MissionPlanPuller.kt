/*
 * Downloads a list of mission plans one at a time and reports them to a delegate. pullPlans resets
 * the shared lists and starts the first fetch. Each fetch appends its plan to plansPulled before
 * it sends the request. Its callback then calls determineToContinueCycleWithToken, which either
 * schedules the next plan after 250 ms or reports completion with the converted plans and the last
 * error seen.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanMMEDB
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class MissionPlanPuller(
    var delegate: MissionPlanPullerDelegate?,
    var accountManager: MMEAccountManager,
    applicationInit: MMEApplication) {

    var plansToPull = mutableListOf<MissionPlanInfo>()
    /**
     * Plans already attempted, whether or not they succeeded; its size is both the progress count
     * and the index of the next plan to fetch.
     */
    var plansPulled = mutableListOf<MissionPlanInfo>()
    /**
     * Holds converted results of successful fetches only, so it can be shorter than plansPulled.
     */
    var dictsPulled = mutableListOf<MissionPlan>()
    /**
     * Only the most recent error is kept: a later failure overwrites an earlier one, and a success
     * does not clear it.
     */
    var anError = null as MMEError?
    var pullQueuer = MissionPlanPullQueue(applicationInit)

    fun pullPlans(plans:List<MissionPlanInfo>, token:String) {
        plansToPull.removeAll(plansToPull)
        plansToPull.addAll(plans)

        plansPulled.removeAll(plansPulled)
        dictsPulled.removeAll(dictsPulled)
        anError = null
        if (plansToPull.size > 0) {
            pullMissionPlanInfo(plansToPull[0], token)
        } else {
            // An empty list completes at once, with no error and no network call.
            delegate?.pullingCompleted( mutableListOf<MissionPlan>(), null)
        }
    }


    fun pullMissionPlanInfo(missionPlanInfo: MissionPlanInfo, token: String) {
        // The plan is added before the request, so the count already includes it when the callback
        // compares sizes.
        plansPulled.add(missionPlanInfo)

        val missionPlanPuller = MissionPlanPullerFetch()
        missionPlanPuller.getMissionPlanInfo(missionPlanInfo, token, accountManager) { result: MissionPlanMMEDB?, error: MMEError? ->
            if (result != null) {
                val plan = MissionPlan(result)
                Log.d("TESTINGMISSIONPLAN", "adding to dicts pulled")
                dictsPulled.add(plan)

                // A successful plan is first removed from the pull queue, and the cycle continues
                // only when that removal calls back.
                pullQueuer.removeMissionPlan(missionPlanInfo = missionPlanInfo) {
                    if (error != null) { anError = error }

                    determineToContinueCycleWithToken(token)
                }

            }else {
                if (error != null) {anError = error}
                determineToContinueCycleWithToken(token)
            }
        }
    }


    internal fun determineToContinueCycleWithToken(token: String){
        // Example: with 3 plans, after the third attempt both sizes are 3 and completion fires;
        // after the first attempt, 1 < 3, so plansToPull[1] is fetched next.
        if(plansPulled.size == plansToPull.size) {
            Log.d("TESTING", "MissionPlanSync: Downloading Mission Plan completed ${plansPulled.size}/${plansToPull.size}")
            delegate?.pullingUpdate("Downloading Mission Plan ${plansPulled.size}/${plansToPull.size}")
            delegate?.pullingCompleted( dictsPulled, anError)
        } else {
            Log.d("TESTING", "MissionPlanSync: Downloading Mission Plan ${plansPulled.size}/${plansToPull.size}")

            delegate?.pullingUpdate("Downloading Mission Plan ${plansPulled.size}/${plansToPull.size}")
            if(plansPulled.size < plansToPull.size){
                // The next fetch starts from a 250 ms timer rather than directly inside the
                // network callback.
                MMETimer().startDelay(millisecondDelay = 250) {
                    pullMissionPlanInfo(plansToPull[plansPulled.size], token)
                }
            } else {
                delegate?.pullingCompleted( dictsPulled, anError)
            }
        }
    }
}
