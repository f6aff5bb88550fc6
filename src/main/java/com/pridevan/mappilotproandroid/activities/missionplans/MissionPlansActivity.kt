/*
 * Lists the stored mission plans and lets the user open one, sync the list with the account, or
 * import an .mme file picked through the system content chooser. The list follows one path:
 * MMEFileUtilities.readFromMissionPlansFile reads the persisted plans,
 * missionPlanSync.makeDisplayableFilteredMissionPlans filters them, and a callback object
 * (LoadTableCallback, StartSyncCallback, ShowAlertSyncCallback) receives the result. An import
 * copies the picked document into the app support path, passes it with the stored token to
 * MMEFileMissionPlanHandler, then rereads the plans file on the IO dispatcher through
 * ImportPlansHandler. Before a plan is opened it is checked against the subscription tier, and a
 * mismatch goes to ServiceLevelMismatchAlertManager. When that mismatch is cleared,
 * serviceLevelMismatchNoLongerPresentFor uses the kept selectedMissionPlan or attemptedFile to
 * retry. Sync progress and results come back through the MissionPlanSyncDelegate methods.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlanHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlanSyncDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType.*
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the delegate for both mission plan sync and service-level mismatch alerts, so the
 * library calls back into the methods at the end of this class.
 */
class MissionPlansActivity: MMEActivity(), MissionPlanSyncDelegate,
    ServiceLevelMismatchResponseDelegate {
    /**
     * Row of the last clicked plan, starting at 0. onResume passes it to loadTable on every
     * resume.
     */
    private var selectedIndex = 0
    lateinit var listView: ListView
    /**
     * onItemClick indexes this with the clicked row position. Reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var missionPlans: List<MissionPlan>
    var listAdapter: MissionPlansListAdapter? = null
    /**
     * When it is non-null, missionPlanSyncUpdate rewrites the current alert text, and a failed
     * sync completion closes it.
     */
    var syncAlert:MMEAlertMessagePackage? = null
    lateinit var packIt: PackForOffline
    private lateinit var importButton : TextView
    private lateinit var doneButton: TextView
    private lateinit var syncButton: TextView
    /**
     * Registered in onCreate. importMissionPlans dereferences it with !!, so importing is only
     * possible after onCreate has run.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The plan the user last tried to open. serviceLevelMismatchNoLongerPresentFor reopens it, and
     * the OK button on the sampling alert clears it.
     */
    private var selectedMissionPlan: MissionPlan? = null
    /**
     * The copied .mme file from an import that failed while mission sharing was not allowed. It is
     * kept so the import can be retried once that mismatch is cleared.
     */
    private var attemptedFile: File? = null


    /**
     * Wires up the list and the three buttons, then registers the document-picker result handler.
     * AndroidX requires registerForActivityResult to be called before the activity is started,
     * which is why the handler is registered here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mission_plans)
        // Assigned before any button can be pressed, because every alert in this class is
        // presented through messageManager.
        messageManager = AndroidAlertMessageManager(this)

        listView = findViewById(R.id.missionPlansList)
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(position)
        }

        doneButton = findViewById(R.id.missionPlansDoneTextView)
        doneButton.setOnClickListener {
            finish()
        }

        syncButton = findViewById(R.id.missionPlansSyncTextView)
        syncButton.setOnClickListener {
            onSyncButton()
        }

        importButton = findViewById(R.id.missionPlanImportTextView)
        importButton.setOnClickListener {
            Firebase.crashlytics.log("MissionPlansActivity: on import Button")
            importMissionPlans()
        }

        // A RESULT_OK result has three outcomes. With a URI and a readable name, the file is
        // imported or rejected by its extension. With a URI but no name (queryName returned null),
        // the "name of file" alert is shown. With no URI, the "can't read data" alert is shown.
        // The didIt flag decides which alert appears.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode == Activity.RESULT_OK) {
                var didIt = false
                val resultData = result.data
                // The URI of the picked document is in resultData.data.
                if (resultData?.data != null) {
                    val uri = resultData.data
                    val path = uri!!.path
                    val encodedPath = uri.encodedPath
                    Log.d("TESTING", "Result action: $path + $encodedPath")
                    val contentResolver = contentResolver
                    // queryName returns null on any exception, which leads to the "name of file"
                    // alert.
                    val filename = queryName(contentResolver, uri)
                    if (filename != null) {
                        // File(filename).name keeps only the last part of the display name, so the
                        // copy is placed directly under the app support path string, which is
                        // concatenated as it is.
                        val someFile = File(MMEFileUtilities.getAppSupportPath(accountManager.application) + File(filename).name)
                        val fullFilename = someFile.name
                        val lowCased = fullFilename.lowercase()
                        // The name is lowercased before the check, so "Plan.MME" passes. Any name
                        // that contains ".mme" anywhere also passes, for example "a.mme.txt".
                        if (lowCased.contains(".mme")) {
                            // copyTo finishes before importMMEFile is called, so the file contents
                            // are written first. If openInputStream returns null, nothing is
                            // copied and the empty file is imported. use closes the output stream
                            // when the block ends.
                            FileOutputStream(someFile).use { outputStream ->
                                contentResolver.openInputStream(uri)?.copyTo(outputStream)

                                // On success the list reloads at row 0. On error the copied file
                                // is deleted, so a failed import leaves no file behind.
                                importMMEFile(someFile) { error ->
                                    if (error == null) {
                                        // worked
                                        Toast.makeText(this, "File found and copied successfully", Toast.LENGTH_SHORT).show()
                                        loadTable(0)
                                    } else {
                                        val msg = "name=${someFile.name}, ${error.message}"
                                        showToast(msg)
                                        Firebase.crashlytics.log(msg)
                                        MMEFileUtilities.deleteFile(someFile.path)
                                    }
                                }
                            }
                        } else {
                            // A name without .mme never reaches FileOutputStream, so no copy is
                            // written for it. The alert names the rejected file and the list is
                            // still reloaded.
                            val mmeAmp = MMEAlertMessagePackage(this)
                            mmeAmp.title = resources.getString(R.string.mission_plans_import_error_alert_title)
                            mmeAmp.message = resources.getString(R.string.mission_plans_import_error_alert_message, someFile.name)
                            mmeAmp.addOKButton(OnCreateImportNoOpAction)
                            messageManager.present(mmeAmp, true)
                            loadTable(0)
                        }
                        // Marks a found filename as handled, so the "name of file" alert below is
                        // skipped.
                        didIt = true
                    }
                    if (!didIt) {
                        val mmeAmp = MMEAlertMessagePackage(this)
                        mmeAmp.title = resources.getString(R.string.mission_plans_import_error_alert_title)
                        mmeAmp.message = resources.getString(R.string.mission_plans_import_error_alert_message_name_of_file)
                        mmeAmp.addOKButton(OnCreateSecondNoOpAction)
                        messageManager.present(mmeAmp, true)
                    }
                    // Set whenever a URI was present, so the "can't read data" alert appears only
                    // when the result carried no URI.
                    didIt = true
                }
                if (!didIt) {
                    val mmeAmp = MMEAlertMessagePackage(this)
                    mmeAmp.title = resources.getString(R.string.mission_plans_import_error_alert_title)
                    mmeAmp.message = resources.getString(R.string.mission_plans_import_error_alert_message_cant_data)
                    mmeAmp.addOKButton(OnCreateSyncNoOpAction)
                    messageManager.present(mmeAmp, true)
                }

            } else {
                // Any result code other than RESULT_OK shows the cancelled toast, including when
                // the user backs out of the picker.
                val msg = resources.getString(R.string.toast_import_cancelled)
                showToast(msg)
            }
        }

        hideSystemBarsa()

        packIt = PackForOffline(this)
    }

    override fun onResume() {
        // Reloading on every resume picks up changes made in NewMissionActivity,
        // and passes the last clicked row.
        loadTable(selectedIndex)
        super.onResume()
    }

    /**
     * Clearing both delegates drops the library objects' references to this activity, so they no
     * longer call back into it after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        terrainDataSourceManager.delegate = null
        missionPlanSync.delegate = null
    }

    /**
     * Needs a stored token. Without one, it shows the log-in alert and completes with a
     * MISSING_DATA error, which makes the picker path delete the copied file. On a handler error
     * it takes one of two routes, depending on whether the tier allows mission sharing.
     */
    private fun importMMEFile(file: File, completionHandler: (MMEError?) -> Unit) {
        Firebase.crashlytics.log("MissionPlansActivity: tryToImport")
        val token = accountManager.getStoredToken()
        if (token == null) {
            val mmeAmp = MMEAlertMessagePackage(this)
            mmeAmp.title = "MME Import Error"
            mmeAmp.message = "Please log in to use the MME File Import Feature."
            mmeAmp.addOKButton(ImportMmeTokenNoOpAction)
            messageManager.present(mmeAmp,true)
            val error = MMEError(MMEErrorCode.MISSING_DATA, resources)
            completionHandler(error)
            return
        }

        // When the error is null and a plan is returned, the plan goes on to
        // startTheReceptionOfFile. That step, not this callback, eventually calls
        // completionHandler.
        MMEFileMissionPlanHandler(this).importMMEFile(file, token) { error, missionPlan ->
            if (error != null) {
                // If sharing is allowed, the "unable to read" alert is shown and the handler gets
                // null, so the caller takes its success branch and keeps the file.
                if (subscriptionTierManager.doesTierAllow(USER_TO_USER_MISSION_SHARING_FEATURE_TYPE)) {
                    val mmeamp = MMEAlertMessagePackage(this)
                    mmeamp.title = SubscriptionFeatureManager.feature(USER_TO_USER_MISSION_SHARING_FEATURE_TYPE).name
                    mmeamp.message = resources.getString(R.string.unable_to_read_mme_file)
                    mmeamp.addOKButton(ImportMmeFileNoOpAction)
                    messageManager.present(mmeamp, true)
                    completionHandler(null)
                } else {
                    // When the sharing feature is not allowed, the failure goes to the upgrade
                    // flow on the main dispatcher, and the file is kept for the retry.
                    attemptedFile = file
                    CoroutineScope(Dispatchers.Main).launch {
                        importMmeFileCompletion(this@MissionPlansActivity, completionHandler)
                    }
                }
                return@importMMEFile
            }
            if (missionPlan != null) {
                startTheReceptionOfFile(missionPlan, completionHandler)
            }
        }
    }

    /**
     * Reads the persisted plans on the IO dispatcher. ImportPlansHandler receives the imported
     * plan, this activity and the caller's completionHandler, and it is the one that finishes the
     * import.
     */
    private fun startTheReceptionOfFile(mmeFileMissionPlan: MMEFileMissionPlan, completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            MMEFileUtilities.readFromMissionPlansFile(accountManager.application, ImportPlansHandler(mmeFileMissionPlan, this@MissionPlansActivity, completionHandler))
        }
    }


    @SuppressLint("IntentReset")
    private fun importMissionPlans() {
        Firebase.crashlytics.log("import mission plan intent start")
        // Below API 33, the storage read permission is requested first, and this method returns.
        // Request code 1 is matched in onRequestPermissionsResult, which calls this method again
        // once the permission is granted. On API 33 and later, no permission check is made.
        if (android.os.Build.VERSION.SDK_INT < 33){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE).toTypedArray(), 1)
                return
            }
        }

        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = "*/*"
        resultLauncher!!.launch(i)

    }

    /**
     * Only request code 1, from importMissionPlans, is handled here. Any other code shows a toast
     * and is passed to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == 1 ){
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, resources.getString(R.string.toast_permission_granted), Toast.LENGTH_SHORT).show()
                importMissionPlans()
            } else {
                Toast.makeText(this, resources.getString(R.string.toast_permission_denied), Toast.LENGTH_SHORT).show()
            }
            return
        }
        Toast.makeText(this, "something else", Toast.LENGTH_SHORT).show()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // ListView handling
    //
    private fun onItemClick(position: Int) {
        selectedIndex = position
        userWantsToOpenMissionPlan(missionPlans[position])
    }

    /**
     * Sync starts only when the login check reports valid_status, using the token that check
     * returns. Any other status type leaves sync unstarted here.
     */
    private fun onSyncButton() {
        Firebase.crashlytics.log("MissionPlansActivity: onSyncButton")
        accountManager.checkUserLoginStatus(MMELoginType.MISSION_PLAN_SYNC_OPERATION, this) { status ->
            if(status.type == MMELoginStatusCheckType.valid_status){
                startSync(status.validToken)
            }
        }
    }

    /**
     * Returns the DISPLAY_NAME column of the first cursor row. A null cursor (through !!), a
     * missing column (index -1) or an empty cursor all throw, and every exception becomes null.
     */
    @SuppressLint("Range")
    private fun queryName(resolver: ContentResolver, uri: Uri): String? {
        return try {
            val returnCursor = resolver.query(uri, null, null, null, null)!!
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            val name = returnCursor.getString(nameIndex)
            returnCursor.close()
            name
        } catch (e: Exception) {
            null
        }
    }


    // MissionPlanSync
    //
    private fun showAlert() {
        val mmeamp: MMEAlertMessagePackage
        val missionPlanSyncBool = mmeUserDefaults.getBoolValue("MissionPlanSyncSetting")

        if (missionPlanSyncBool) {
            val token = accountManager.getStoredToken()
            if (token != null) {
                MMEFileUtilities.readFromMissionPlansFile(accountManager.application) { persistedMP ->
                    missionPlanSync.makeDisplayableFilteredMissionPlans(persistedMP, ShowAlertSyncCallback(this@MissionPlansActivity, persistedMP, token))
                }
                // Returning here skips the present call at the end. On this path mmeamp is never
                // assigned, and the callback object does the displaying.
                return
            } else {
                mmeamp = MMEAlertMessagePackage(this)
                mmeamp.title = resources.getString(R.string.mission_plans_sync_error_alert_title)
                mmeamp.message = resources.getString(R.string.mission_plans_sync_error_alert_message_missing_token)

                mmeamp.addCancelButton(ShowAlertSecondNoOpAction)
            }
        } else {
            mmeamp = MMEAlertMessagePackage(this)
            mmeamp.title = resources.getString(R.string.mission_plans_sync_off_alert_title)
            mmeamp.message = resources.getString(R.string.mission_plans_sync_off_alert_message)

            val noTitle = resources.getString(DroneKitR.string.noButtonTitle)
            mmeamp.addCustomButton(noTitle, ShowAlertThirdNoOpAction)

            val yesTitle = resources.getString(R.string.enableButtonTitle)
            mmeamp.addCustomButton(yesTitle) {
                // The setting is stored as on before saveMissionPlanSyncPreference starts on the
                // default dispatcher.
                mmeUserDefaults.setBoolValue(true, "MissionPlanSyncSetting")
                CoroutineScope(Dispatchers.Default).launch {
                    saveMissionPlanSyncPreference(this@MissionPlansActivity)
                }
            }
        }
        messageManager.present(mmeamp, true)
    }

    /**
     * With the sync setting on, the persisted plans are read and filtered, and StartSyncCallback
     * receives those plans and the token. With it off, an enable prompt is shown, and accepting it
     * retries this method.
     */
    private fun startSync(token: String) {
        val missionPlanSyncBool = mmeUserDefaults.getBoolValue("MissionPlanSyncSetting")

        if (missionPlanSyncBool) {
            MMEFileUtilities.readFromMissionPlansFile(accountManager.application) { persistedMP ->
                missionPlanSync.makeDisplayableFilteredMissionPlans(persistedMP, StartSyncCallback(this@MissionPlansActivity, persistedMP, token))
            }
        } else {
            val mmeamp = MMEAlertMessagePackage(this)
            mmeamp.title = resources.getString(R.string.mission_plans_sync_off_alert_title)
            mmeamp.message = resources.getString(R.string.mission_plans_sync_off_alert_message)

            val noTitle = resources.getString(DroneKitR.string.noButtonTitle)
            mmeamp.addCustomButton(noTitle, StartSyncNoOp)

            val yesTitle = resources.getString(R.string.enableButtonTitle)
            mmeamp.addCustomButton(yesTitle) {
                mmeUserDefaults.setBoolValue( true,  "MissionPlanSyncSetting")
                CoroutineScope(Dispatchers.Default).launch {
                    saveMissionPlanSyncSetting(this@MissionPlansActivity)
                }
                // The setting is stored before startSync is called again, so the second call takes
                // the read-and-filter path instead of showing this alert again.
                // saveMissionPlanSyncSetting runs alongside it on the default dispatcher.
                startSync(token)
            }
            messageManager.present(mmeamp, true)
        }
    }

    /**
     * The filtered plans are not displayed here. LoadTableCallback receives them together with
     * selectedRow, which onResume sets to the last clicked row and imports set to 0.
     */
    fun loadTable(selectedRow: Int) {
        MMEFileUtilities.readFromMissionPlansFile(accountManager.application) { persistedMP ->
            missionPlanSync.makeDisplayableFilteredMissionPlans(persistedMP, LoadTableCallback(this@MissionPlansActivity, selectedRow))
        }
    }


    /**
     * Writes the synced list first. Success requires both the write error e and the sync error to
     * be null. On success, analytics and the review manager are notified, and the list is written
     * again with MissionPlanSyncCompletedCallback. For example, a sync error with a good write
     * closes syncAlert and reloads at row 0, while a failed write only closes syncAlert.
     */
    override fun missionPlanSyncCompleted(missionPlans: List<MissionPlan>, error: MMEError?) {
        MMEFileUtilities.writeToMissionPlansFile(missionPlans, accountManager.application) { e ->
            if (e == null && error == null) {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.METHOD, "mission plan count = ${missionPlans.size}")
                FirebaseAnalytics.getInstance(this@MissionPlansActivity).logEvent("mission_plan_sync_success", bundle)
                Firebase.crashlytics.log("mission plan sync successfully ${missionPlans.size}")
                appStoreReviewManager.syncedMissionPlans(this@MissionPlansActivity, FlavorUtil().getAppVersion(accountManager.application))
                MMEFileUtilities.writeToMissionPlansFile(missionPlans, accountManager.application, MissionPlanSyncCompletedCallback(this@MissionPlansActivity))
            } else {
                syncAlert?.let { messageManager.completed(it) }
                // A failed sync still wrote its list; show what the file now holds.
                if (e == null) loadTable(0)
            }
        }
    }

    /**
     * Progress messages are shown only while a sync alert is up, formatted into the sync update
     * string.
     */
    override fun missionPlanSyncUpdate(message: String, recentMissionPlanUUID: String?) {
        if (syncAlert != null) {
            messageManager.updateCurrentAlert(resources.getString(R.string.mission_plans_sync_update_message, message))
        }
    }

    // MissionPlan List Handling
    //
    private fun userWantsToOpenMissionPlan(missionPlan: MissionPlan) {
        // get the selected mission plan and make sure it's one that is available for the current service level
        selectedMissionPlan = missionPlan

        // Find a feature used by the plan that the service level doesn't allow;
        // a later failing check replaces the result of an earlier one.
        var errorCode: SubscriptionFeatureType? = null
        var errorMessage = ""
        // Worked example with extended altitude not allowed: altitude 5 fails as
        // EXTENDED_ALTITUDE. With extended allowed but standard not allowed, altitude 100 is
        // outside 50..80 and fails as STANDARD_ALTITUDE. Altitude 60 passes both checks.
        if ((missionPlan.altitude < 10 || missionPlan.altitude > 300) && !subscriptionTierManager.doesTierAllow(EXTENDED_ALTITUDE_FEATURE_TYPE)) {
            errorCode = EXTENDED_ALTITUDE_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_altitude,   missionPlan.altitude, SubscriptionFeatureManager.feature(EXTENDED_ALTITUDE_FEATURE_TYPE).name)
        } else if ((missionPlan.altitude < 50 || missionPlan.altitude > 80) && !subscriptionTierManager.doesTierAllow(STANDARD_ALTITUDE_FEATURE_TYPE)) {
            errorCode = STANDARD_ALTITUDE_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_altitude,   missionPlan.altitude, SubscriptionFeatureManager.feature(STANDARD_ALTITUDE_FEATURE_TYPE).name)
        }
        // Worked example: across 90 is outside 75..85, so without standard overlap it fails as
        // STANDARD_OVERLAP. With standard overlap allowed, 90 is inside 50..95 and passes. Across
        // 97 with standard allowed but extended not fails as EXTENDED_OVERLAP.
        if ((missionPlan.across < 75 || missionPlan.across > 85) && !subscriptionTierManager.doesTierAllow(STANDARD_OVERLAP_FEATURE_TYPE)) {
            errorCode = STANDARD_OVERLAP_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_across,   missionPlan.across, SubscriptionFeatureManager.feature(STANDARD_OVERLAP_FEATURE_TYPE).name)
        } else if ((missionPlan.across < 50 || missionPlan.across > 95) && !subscriptionTierManager.doesTierAllow(EXTENDED_OVERLAP_FEATURE_TYPE)) {
            errorCode = EXTENDED_OVERLAP_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_across,   missionPlan.across, SubscriptionFeatureManager.feature(EXTENDED_OVERLAP_FEATURE_TYPE).name)
        }
        // The along checks run after the across checks. If both fail, errorMessage reports the
        // along value.
        if ((missionPlan.along < 75 || missionPlan.along > 85) && !subscriptionTierManager.doesTierAllow(STANDARD_OVERLAP_FEATURE_TYPE)) {
            errorCode = STANDARD_OVERLAP_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_along,   missionPlan.along, SubscriptionFeatureManager.feature(STANDARD_OVERLAP_FEATURE_TYPE).name)
        } else if ((missionPlan.along < 50 || missionPlan.along > 95) && !subscriptionTierManager.doesTierAllow(EXTENDED_OVERLAP_FEATURE_TYPE)) {
            errorCode = EXTENDED_OVERLAP_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_along,   missionPlan.along, SubscriptionFeatureManager.feature(EXTENDED_OVERLAP_FEATURE_TYPE).name)
        }

        if (missionPlan.type == MMEMissionType.SAMPLING.rawValue ) {
            if (!subscriptionTierManager.doesTierAllow(SAMPLING_MISSION_FEATURE_TYPE)) {
                errorCode = SAMPLING_MISSION_FEATURE_TYPE
                errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(SAMPLING_MISSION_FEATURE_TYPE).name)
            }
        }
        if (missionPlan.type == MMEMissionType.SPOT.rawValue ) {
            if (!subscriptionTierManager.doesTierAllow(SPOT_CHECK_MISSION_FEATURE_TYPE)) {
                errorCode = SPOT_CHECK_MISSION_FEATURE_TYPE
                errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(SPOT_CHECK_MISSION_FEATURE_TYPE).name)
            }
        }
        if (missionPlan.type == MMEMissionType.LINEAR.rawValue ) {
            if (!subscriptionTierManager.doesTierAllow(LINEAR_MISSION_FEATURE_TYPE)) {
                errorCode = LINEAR_MISSION_FEATURE_TYPE
                errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(LINEAR_MISSION_FEATURE_TYPE).name)
            }
        }
        if (missionPlan.type == MMEMissionType.GRID.rawValue ) {
            if (!subscriptionTierManager.doesTierAllow(GRID_MISSION_FEATURE_TYPE)) {
                errorCode = GRID_MISSION_FEATURE_TYPE
                errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(GRID_MISSION_FEATURE_TYPE ).name)
            }
        }

        // A stop-to-image plan needs its own feature, whatever the mission type is.
        if (missionPlan.isStopToImage) {
            if (!subscriptionTierManager.doesTierAllow(STOP_TO_IMAGE_FEATURE_TYPE)) {
                errorCode = STOP_TO_IMAGE_FEATURE_TYPE
                errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(STOP_TO_IMAGE_FEATURE_TYPE ).name)
            }
        }

        // Camera models that need their own feature; only the first failing one is reported
        if (missionPlan.camera == 22 && !subscriptionTierManager.doesTierAllow(MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE)) {
            errorCode = MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE).name)
        } else if (missionPlan.camera == 17 && !subscriptionTierManager.doesTierAllow(X_TWO_CAMERA_FEATURE_TYPE)) {
            errorCode = X_TWO_CAMERA_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(X_TWO_CAMERA_FEATURE_TYPE).name)
        } else if (missionPlan.camera == 1 && !subscriptionTierManager.doesTierAllow(X5_CAMERA_FEATURE_TYPE)) {
            errorCode = X5_CAMERA_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(X5_CAMERA_FEATURE_TYPE).name)
        } else if (missionPlan.camera == 7 && !subscriptionTierManager.doesTierAllow(X5_S_CAMERA_FEATURE_TYPE)) {
            errorCode = X5_S_CAMERA_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(X5_S_CAMERA_FEATURE_TYPE).name)
        } else if (missionPlan.camera == 16 && !subscriptionTierManager.doesTierAllow(X7_CAMERA_FEATURE_TYPE)) {
            errorCode = X7_CAMERA_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(X7_CAMERA_FEATURE_TYPE).name)
        } else if ((missionPlan.camera == 18 || missionPlan.camera == 12 || missionPlan.camera == 10) && !subscriptionTierManager.doesTierAllow(SONY_A_SEVEN_FEATURE_TYPE)) {
            errorCode = SONY_A_SEVEN_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(SONY_A_SEVEN_FEATURE_TYPE).name)
        } else if (missionPlan.camera == 15 && !subscriptionTierManager.doesTierAllow(AGRONAUT_FEATURE_TYPE)) {
            errorCode = AGRONAUT_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(AGRONAUT_FEATURE_TYPE).name)
        } else if (missionPlan.camera == CameraSettingsNumberController.customCamera() && !subscriptionTierManager.doesTierAllow(CUSTOM_CAMERA_FEATURE_TYPE)) {
            errorCode = CUSTOM_CAMERA_FEATURE_TYPE
            errorMessage = resources.getString(DroneKitR.string.open_mission_plan_failed_is_not_allowed_at_service_level ,SubscriptionFeatureManager.feature(CUSTOM_CAMERA_FEATURE_TYPE).name)
        }


        // Every sampling plan stops here with the not-available alert, even when the tier allows
        // sampling, and before any mismatch alert. The OK button clears selectedMissionPlan, so a
        // later mismatch callback will not reopen it.
        if (missionPlan.type == MMEMissionType.SAMPLING.rawValue) {
            val mmeAmp = MMEAlertMessagePackage(this )
            mmeAmp.title = resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_title)
            mmeAmp.message = resources.getString(R.string.mission_type_satellite_view_sampling_mission_not_available_message)
            mmeAmp.addOKButton {
                selectedMissionPlan = null
            }
            messageManager.present(mmeAmp,true)
            return
        }

        var success = true

        // Passing this activity as the delegate routes the user's response back to
        // serviceLevelMismatchNoLongerPresentFor and the selected* methods below.
        errorCode?.let {
            Firebase.crashlytics.log("opening mission plan failed due to features")
            ServiceLevelMismatchAlertManager(it,  this, this, FlavorUtil().getAppVersion(accountManager.application)).showServiceLevelMismatchAlertForMissionPlan(errorMessage)
            success = false
        }

        if (success) {
            // open the selected mission plan
            Firebase.crashlytics.log("opening mission plan ${missionPlan.uuid}")
            Log.d("TESTING", "SELECTED " + missionPlan.uuid)
            // NewMissionActivity receives only the plan uuid, under the "MissionPlanUUID" key.
            val i = Intent(this, NewMissionActivity::class.java)
            i.putExtra("MissionPlanUUID", missionPlan.uuid)
            startActivity(i)
        }
    }

    /**
     * The feature type decides which flow to retry. Mission sharing re-imports the kept
     * attemptedFile with ServiceLevelMismatchDeleteCallback. Any other feature reopens
     * selectedMissionPlan, which reruns every tier check.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        if (feature.type == USER_TO_USER_MISSION_SHARING_FEATURE_TYPE) {
            attemptedFile?.let {
                importMMEFile(it, ServiceLevelMismatchDeleteCallback(it, this))
            }
        } else {
            selectedMissionPlan?.let { userWantsToOpenMissionPlan(it) }
        }
    }

    /**
     * This response and the three that follow need no action in this activity.
     */
    override fun selectedPreview(feature: SubscriptionFeature){
        // Nothing to do
    }

    override fun selectedWhitelist(feature: SubscriptionFeature){
        // Nothing to do
    }

    override fun selectedOK(feature: SubscriptionFeature){
        // Nothing to do
    }

    override fun selectedCancel(feature: SubscriptionFeature){
        // Nothing to do
    }
}
