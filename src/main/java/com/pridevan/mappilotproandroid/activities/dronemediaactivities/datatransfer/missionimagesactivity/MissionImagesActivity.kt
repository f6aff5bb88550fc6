/*
 * Lists the full-resolution images downloaded for one mission and records which ones the user
 * marks for upload. onCreate wires the buttons and reads the mission identifiers from the
 * launching intent. onResume loads the mission's processing info from disk and builds the list
 * adapter only inside the read callback, so processingInfo must be set before any row or button
 * handler uses it. The adapter calls back into userWantsToAdd and userWantsToRemove, which change
 * the shared processingInfo and refresh the upload count label. Both the upload and back handlers
 * write processingInfo back to the same file before leaving this screen.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity.PointsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.File

class MissionImagesActivity : MMEActivity() {

    private lateinit var backButton: TextView
    private lateinit var uploadButton: TextView
    var listAdapter: MissionImagesListAdapter? = null
    lateinit var listView: ListView
    lateinit var processingInfo: MissionImagesProcessingInfo

    /**
     * Unlike the lateinit strings below, this has a default, so it can still be read when the
     * intent carries no "MissionUUID" extra; it is used to build every file path here.
     */
    var missionUUID: String = ""
    /**
     * These are assigned only when the matching intent extra is present; token and userUUID are
     * passed on to PointsActivity on upload.
     */
    lateinit var friendlyName: String
    lateinit var token: String
  private lateinit var userUUID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mission_transfer_data)
        val that = this


        val backTextView = findViewById<TextView>(R.id.BackTextView)
        backTextView.setOnClickListener {
            that.onBackButton()
        }

        listView = findViewById(R.id.dataTransferMissionListView)

        hideSystemBarsa()


        // This is the same view as backTextView above, so onBackButton can dim and disable the
        // view that was tapped.
        backButton = findViewById<TextView>(R.id.BackTextView)
        uploadButton = findViewById(R.id.UploadTextView)
        uploadButton.setOnClickListener {
            that.onUploadButton()
        }


        messageManager = AndroidAlertMessageManager(this)

        intent.extras?.getString("friendlyName")?.let {
            this.friendlyName = it
        }
        intent.extras?.getString("token")?.let {
            this.token = it
        }
        intent.extras?.getString("userUUID")?.let {
            this.userUUID = it
        }
        intent.extras?.getString("MissionUUID")?.let {
            this.missionUUID = it
        }
    }

    override fun onResume() {
        super.onResume()

        // The check runs on every resume, not only the first, so the activity closes as soon as
        // this mission's processing info file is gone.
        if (!File(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID)).exists()) {
            finish()
        } else {
            MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID)) { processingInfo ->
                this.processingInfo = processingInfo

                val directoryPath = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(accountManager.application, missionUUID)

                val directory = File(directoryPath)
                // list() returns null when the path is not a readable directory; in that case no
                // adapter is set and the button label is left unchanged.
                val mediaFileNames = directory.list()

                if (mediaFileNames != null) {
                    listAdapter = MissionImagesListAdapter(this, mediaFileNames.toList(), missionUUID)
                    // The adapter reaches accountManager, processingInfo and the selection
                    // callbacks through this reference, so it must be set before the list view
                    // asks for rows.
                    listAdapter?.activityInit = this
                    listView.adapter = listAdapter
                    // The label is the upload title string, a space, then the number of images
                    // currently marked for upload.
                    uploadButton.text = resources.getString(R.string.uploadButtonTitle) + " " + processingInfo.getUploadingImagesCount()
                }
            }
        }

    }

    private fun onUploadButton() {
        Firebase.crashlytics.log("onUploadButton in DataTransferMissionActivity")

        // disable the button and change its alpha so the user knows the button has been pressed.
        uploadButton.isEnabled = false
        uploadButton.alpha = 0.5f

        // The selection is saved first so that PointsActivity reads the updated file; on error an
        // alert is shown, the button stays disabled and no navigation happens.
        processingInfo.writeToFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID), { error: MMEError? ->
            if (error != null) {
                val mmeamp = MMEAlertMessagePackage(this)
                mmeamp.title = resources.getString(R.string.upload_to_mme_error)
                mmeamp.message = resources.getString(R.string.processing_error_message)
                mmeamp.addOKButton({
                })
                messageManager.present(mmeamp, true)
            } else {

                // move to points activity
                val intent = Intent(this, PointsActivity::class.java)
                intent.putExtra("MissionUUID", missionUUID)
                intent.putExtra("token", token)
                intent.putExtra("userUUID", userUUID)

                // re-enable button now that we have saved to processing info files.
                uploadButton.isEnabled = true
                uploadButton.alpha = 1f

                startActivity(intent)
            }
        })
    }

    fun onBackButton() {

        // change alpha and disable back button so the user knows they pressed it and it is saving.
        backButton.alpha = 0.5f
        backButton.isEnabled = false

        // The error argument is not checked, so the button is restored and the activity finishes
        // whether or not the save succeeded.
        processingInfo.writeToFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID), { error: MMEError? ->
            backButton.alpha = 1f
            backButton.isEnabled = true

            // just need to finalize the activity
            finish()
        })
    }

    fun userWantsToAdd(mediaFileName: String) {
        // The change is held in memory only; it reaches disk when the back or upload handler
        // writes processingInfo.
        processingInfo.selectedImageForUpload(mediaFileName)
        uploadButton.text = resources.getString(R.string.uploadButtonTitle) + " " + processingInfo.getUploadingImagesCount()
    }

    fun userWantsToRemove(mediaFileName: String) {
        processingInfo.deselectedImageForUpload(mediaFileName)
        uploadButton.text = resources.getString(R.string.uploadButtonTitle) + " " + processingInfo.getUploadingImagesCount()
    }


}
