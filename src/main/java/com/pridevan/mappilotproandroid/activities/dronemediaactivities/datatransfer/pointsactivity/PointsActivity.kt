/*
 * Shows how many points processing a mission will cost, next to the user's point balance, and
 * passes the mission on to ProcessDataActivity. onCreate reads the token, user and mission
 * identifiers from the intent and loads the mission's saved processing info from its file. Only
 * after that load does it request the point balance, and the balance callback fills the list. The
 * processing info is state shared by these steps: finishedEditing writes a new friendly name back
 * to the same file, and the process button reads that name and the image figures to decide whether
 * to continue.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetch
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetchDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsPackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.processdata.ProcessDataActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File

class PointsActivity : MMEActivity(), PointBalanceFetchDelegate {

    lateinit var listView: ListView

    private var wentToNextActivity: Boolean = false

    /**
     * Set only inside the readFromFile callback, so foundUserPointCount, finishedEditing and
     * onProcessButton rely on that load having finished; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processingInfo: MissionImagesProcessingInfo

    var listAdapter: PointsActivityListAdapter? = null

    /**
     * Filled from intent extras, and each stays empty when its extra is missing. token is
     * forwarded to the next activity, but the balance request uses the account manager's stored
     * token instead.
     */
    var missionUUID: String = ""
    var userUUID: String = ""
    var token: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_points)

        hideSystemBarsa()

        findViewById<TextView>(R.id.BackTextView).setOnClickListener { onBackButton() }

        intent?.extras?.let {
            it.getString("token")?.let { token = it }
        }
        intent?.extras?.let {
            it.getString("userUUID")?.let { userUUID = it }
        }
        intent?.extras?.let {
            it.getString("MissionUUID")?.let {
                missionUUID = it
                // The points request starts from this callback, so the balance is fetched only
                // once processingInfo has been assigned.
                MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID)) {
                    processingInfo = it
                    startPointsRequest()
                }
            }
        }

        listView = findViewById(R.id.pointsActivityListView)

        messageManager = AndroidAlertMessageManager(this)
    }

    override fun onResume() {
        super.onResume()

        // Closes the screen whenever the mission's processing-info file no longer exists, since
        // everything here reads from it.
        if (!File(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID)).exists()) {
            finish()
        }
    }

    private fun startPointsRequest() {
        // With no stored token no request is made, so foundUserPointCount is not called from here
        // and the progress views stay visible.
        accountManager.getStoredToken()?.let { token ->
            val pointBalanceFetch = PointBalanceFetch()
            pointBalanceFetch.getPointBalance(token, this, accountManager, FlavorUtil().getAppVersion(accountManager.application))
        }
    }

    override fun foundUserPointCount(promoPoints: Int, purchasedPoints: Int, error: MMEError?) {
        findViewById<View>(R.id.pointsProgressCircle).visibility = View.GONE
        findViewById<View>(R.id.pointsProgressDescriptionText).visibility = View.GONE

        // Promo and purchased points count together: 50 promo plus 200 purchased gives a balance
        // of 250, which is passed to the adapter.
        val points = promoPoints + purchasedPoints

        // Required points come from the number of images being uploaded and processingInfo's xRes
        // and yRes; onProcessButton repeats the same calculation for the values it forwards.
        val pointsPackage = PointsManager(this).findRequiredPoints(processingInfo.getUploadingImagesCount(), processingInfo.xRes, processingInfo.yRes)

        // The adapter gets a reference back to this activity through activityInit, along with the
        // row list, the points package and the balance.
        listAdapter = PointsActivityListAdapter(this, sectionScheme(pointsPackage), pointsPackage, points).also {
            it.activityInit = this
        }

        listView.adapter = listAdapter
    }

    /**
     * Stores the mission name both in memory and in the processing-info file; onProcessButton will
     * not continue while this name is empty.
     */
    fun finishedEditing(text: String) {
        processingInfo.friendlyName = text
        processingInfo.writeToFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID)) {}
    }

    // ---------------- Button Press functions ----------------------

    fun onBackButton() {
        finish()
    }

    fun onProcessButton() {
        val ph: MMEAlertMessagePackage
        // The sample mission is never sent on for processing; it only gets an explanatory alert.
        if (missionUUID == "SAMPLE_MISSION_UUID") {
            ph = MMEAlertMessagePackage(this)
            ph.title = getString(R.string.sample_mission_data_set)

            ph.message = getString(R.string.sample_mission_data_set_no_upload)
        }
        else {

            // An empty friendly name blocks processing and shows the name-required alert instead.
            if (processingInfo.friendlyName != "") {

                Firebase.crashlytics.log("onProcessButton")

                val pointsPackage = PointsManager(this).findRequiredPoints(processingInfo.getUploadingImagesCount(), processingInfo.xRes, processingInfo.yRes)
                val intent = Intent(this, ProcessDataActivity::class.java)
                intent.putExtra("MissionUUID", missionUUID)
                intent.putExtra("userUUID", userUUID)
                intent.putExtra("token", token)
                intent.putExtra("pointsRequired", pointsPackage.pointsRequired)
                intent.putExtra("pointsRaw", pointsPackage.pointsRaw)
                wentToNextActivity = true
                startActivity(intent)
                // Returning here skips the alert below. Only the sample and missing-name branches
                // reach it, and both of them assign ph.
                return


            } else {
                ph = MMEAlertMessagePackage(this)
                ph.title = getString(R.string.name_required_prior_to_process_title)
                ph.message = getString(R.string.name_required_prior_to_process_message)
            }
        }

        ph.addOKButton {

        }

        messageManager.present(ph, true)
    }

    // ---------------- Internal Helper Functions -----------------------

    // Rows of the points list; the "d" row is only shown when a discount was applied
    private fun sectionScheme(pointsPackage: PointsPackage): MutableList<String>  {
        // Uses an exact comparison with 0.0, so any nonzero discount, however small, selects the
        // longer list.
        return when (pointsPackage.discountUsed == 0.0) {
            true -> mutableListOf("rawPoints",
                    "DiscountPoints",
                    "checkWithdrawn",
                    "checkRecommendations",
                    "ButtonRow",
                    "s",
                    "button"
                    )
            false -> mutableListOf("rawPoints",
                    "DiscountPoints",
                    "checkWithdrawn",
                    "checkRecommendations",
                    "ButtonRow",
                    "s",
                    "button",
                    "d"
                    )
        }
    }
}
