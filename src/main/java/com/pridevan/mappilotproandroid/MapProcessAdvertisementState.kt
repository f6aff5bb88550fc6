/*
 * Shows the mission-finished alert after first asking for the user's point balance, so the alert
 * can say whether map processing is covered. go() starts a balance fetch with this object as its
 * delegate, and foundUserPointCount then continues on success or falls back to a plain alert. A
 * missing stored token or a fetch error leads to an alert with an empty message. The alert's OK
 * button calls goToNextState, which currently does nothing.
 */
package com.pridevan.mappilotproandroid

import android.util.Log

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetch
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetchDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class MapProcessAdvertisementState(droneInit: MMEDrone, activityInit: NewMissionActivity) : PointBalanceFetchDelegate {

    var drone = droneInit
    var activity = activityInit
    var pointsBalanceFetcher = PointBalanceFetch()

    fun goToNextState() {
        //do nothing
    }

    /**
     * Only purchasedPoints is logged. The message depends on the required points versus
     * promoPoints: required 0 selects the free message, and required 40 with promo 50 selects the
     * promo message. Required 40 with promo 30, or a photo count of 0, leaves the message null.
     */
    private fun showAdvertisement(promoPoints: Int, purchasedPoints: Int) {
        Log.d("TESTING", "showAdvertisement: purchasedPoints: " + purchasedPoints)

        var message : String? = null

        if (drone.missionExecutioner.photoCount > 0) {

            val pointsManager = PointsManager(activity)
            // The required points come from the number of photos taken and the camera sensor's
            // pixel width and height, truncated to Int.
            val pointsRequired = pointsManager.findRequiredPoints(drone.missionExecutioner.photoCount,
                    drone.camera.sensorXPixels.toInt(), drone.camera.sensorYPixels.toInt())

            if (pointsRequired.pointsRequired == 0) {
                message = activity.resources.getString(R.string.map_processing_for_free)
                showMissionFinishedAlert(message)
                return
            }

            if (pointsRequired.pointsRequired <= promoPoints) {
                message = activity.resources.getString(R.string.map_processing_promo_points)
                showMissionFinishedAlert(message)
                return
            }
        }

        showMissionFinishedAlert(message)
    }

     private fun showMissionFinishedAlert(messageInit: String?) {
         // A null message becomes an empty string, so the alert shows only its title.
         val message = messageInit ?: ""

         val messagePackage = MMEAlertMessagePackage(activity)
         val title = activity.resources.getString(R.string.map_processing_mission_has_finished_title)
         messagePackage.title = title
         messagePackage.message = message

         messagePackage.addOKButton {
             goToNextState()
         }

         activity.messageManager.present(messagePackage, true)
    }

    override fun foundUserPointCount(promoPoints: Int, purchasedPoints: Int, error: MMEError?) {
        if (error != null) {
            showMissionFinishedAlert(null)
        } else {
            showAdvertisement(promoPoints, purchasedPoints)
        }
    }

    fun go() {
        // Without a stored token no fetch is attempted, and the alert is shown right away.
        val token = activity.accountManager.getStoredToken()
        if (token != null) {
            val version = FlavorUtil().getAppVersion(activity.accountManager.application)
            pointsBalanceFetcher.getPointBalance(token, this, activity.accountManager, version)
        } else {
            showMissionFinishedAlert(null)
        }
    }
}
