/*
 * Shows the upload of one mission's images and then starts a map processing job for them. onCreate
 * reads the mission, user, token and point values from the intent extras. It then loads the
 * mission's processing info from file, and that callback creates the uploader and starts the
 * upload. When the upload succeeds, MapJobKickoff is started with this activity as its delegate,
 * and the overrides below report its outcome. Every error or completion path ends in an alert
 * whose buttons close the activity. A successful job also offers to delete the mission's local
 * data.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.processdata

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.MapJobKickoff
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.MapJobKickoffDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.MissionImageUploader
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager

class ProcessDataActivity : MMEActivity(), MapJobKickoffDelegate {

    /**
     * Set only when the intent carries a non-null "token" string; it is first read when the job is
     * kicked off after the upload.
     */
    lateinit var token: String

    /**
     * Assigned only inside the processing-info callback in onCreate, so it may still be unset when
     * onCancelButton or onDestroy runs.
     */
    lateinit var uploader: MissionImageUploader

    /**
     * Stays empty unless the "MissionUUID" extra is present. It locates the processing-info file
     * and is passed to the uploader, the kickoff and the folder deletion.
     */
    var missionUUID: String = ""

    /**
     * The -1 start value survives only when the intent has no extras, because Bundle.getInt
     * returns 0 for a missing key. onCreate starts the upload only when this is zero or more.
     */
    var pointsRequired: Int = -1
    /**
     * Passed unchanged to MapJobKickoff as the points figure for the job.
     */
    var pointsRaw: Int = -1

    /**
     * Assigned in the readFromFile callback before the uploader exists, so startUploading can
     * always read it.
     */
    lateinit var  processingInfo: MissionImagesProcessingInfo

    lateinit var userUUID: String

    lateinit var titleView: TextView
    lateinit var dateTextView: TextView


    lateinit var descriptionTextView: TextView
    lateinit var progressTextView: TextView
    lateinit var progressBar: ProgressBar

    /**
     * The upload may not have started yet, so cancellation is guarded, but the activity closes in
     * either case.
     */
    private fun onCancelButton() {
        if (::uploader.isInitialized) {
            uploader.cancelUploading()
        }
        finish()
    }

    private fun startUploading() {
        // The first lambda reports progress per file. The second runs once at the end, with a
        // non-null error on failure.
        uploader.uploadImagesToMME(processingInfo, { currentFileIndex, maxFileIndex ->
            progressTextView.text = "$currentFileIndex/$maxFileIndex"
            // For example, file 3 of 12 gives 3.0/12.0 = 0.25, times 100, so 25. With 0 of 0 the
            // division gives NaN, which toInt turns into 0.
            progressBar.progress = ((currentFileIndex.toDouble() / maxFileIndex.toDouble()) * 100.0).toInt()

        }, { error ->
            if (error != null) {
                // On a failed upload the user sees the error message, and OK closes the activity
                // without starting a job.
                val messagePackage = MMEAlertMessagePackage(this)
                messagePackage.title = resources.getString(R.string.image_upload_error_alert_title)
                messagePackage.message = resources.getString(R.string.image_upload_error_alert_message, error.message)
                messagePackage.addOKButton {
                    finish()
                }
                messageManager.present(messagePackage, true)
            } else {
                progressTextView.text = resources.getString(R.string.process_sending_info_label)
                // This activity is passed both to the constructor and to kickOffJob. Results come
                // back through the three delegate overrides below.
                MapJobKickoff(processingInfo, userUUID, missionUUID, pointsRaw, token, FlavorUtil().getAppVersion(accountManager.application), this).kickOffJob(this)
            }
        })
    }

    /**
     * The format arguments go in the order expected count, then found count, matching the string
     * resource's placeholders.
     */
    override fun mapJobFilesInconsistencyFound(foundFilesCount: Int, expectedNumOfFiles: Int) {
        val messagePackage = MMEAlertMessagePackage(this)
        messagePackage.title = resources.getString(R.string.map_job_kickoff_error_alert_title)
        messagePackage.message = resources.getString(R.string.map_job_file_inconsistency_alert_message, expectedNumOfFiles, foundFilesCount)
        messagePackage.addOKButton {
            finish()
        }
        messageManager.present(messagePackage, true)
    }

    /**
     * Same pattern as the file check, but for images. Its only choice is OK, which closes the
     * activity.
     */
    override fun mapJobImagesInconsistencyFound(foundImagesCount: Int, expectedNumOfImages: Int) {
        val messagePackage = MMEAlertMessagePackage(this)
        messagePackage.title = resources.getString(R.string.map_job_kickoff_error_alert_title)
        messagePackage.message = resources.getString(R.string.map_job_image_inconsistency_alert_message, expectedNumOfImages, foundImagesCount)
        messagePackage.addOKButton {
            finish()
        }
        messageManager.present(messagePackage, true)
    }

    /**
     * A null error means the job started. The success path chains two alerts before closing.
     */
    override fun mapJobKickOffCompleted(error: MMEError?) {
        if (error != null) {
            val messagePackage = MMEAlertMessagePackage(this)
            messagePackage.title = resources.getString(R.string.map_job_kickoff_error_alert_title)
            messagePackage.message = resources.getString(R.string.map_job_kickoff_error_alert_message, error.message)
            messagePackage.addOKButton {
                finish()
            }
            messageManager.present(messagePackage, true)
        }
        else {
            val messagePackage = MMEAlertMessagePackage(this)
            messagePackage.title = resources.getString(R.string.map_job_kickoff_success_alert_title)
            messagePackage.message = resources.getString(R.string.map_job_kickoff_success_alert_message)
            messagePackage.addOKButton {
                // The deletion prompt is built and shown only after the user taps OK on the
                // success alert.
                val deletionPackage = MMEAlertMessagePackage(this)
                deletionPackage.title = resources.getString(R.string.map_job_data_deletion_title)
                deletionPackage.message = resources.getString(R.string.map_job_data_deletion_message)
                // The custom button closes the activity and leaves the mission folder on disk.
                deletionPackage.addCustomButton(resources.getString(R.string.noButtonTitle)) {
                    // Simply close the activity without deleting the data
                    finish()
                }
                deletionPackage.addOKButton {
                    // Attempt to delete the mission data and close activity if successful
                    // or display an error message if otherwise
                    MMEFileUtilities.deleteDataTransferMissionFolder(accountManager.application, missionUUID) {
                        if (it != null) {
                            val deletionErrorPackage = MMEAlertMessagePackage(this)
                            deletionErrorPackage.title = resources.getString(R.string.map_job_data_delete_error_title)
                            deletionErrorPackage.message = resources.getString(R.string.map_job_data_delete_error_message)
                            deletionErrorPackage.addOKButton {
                                finish()
                            }
                            messageManager.present(deletionErrorPackage, true)
                        }
                        else {
                            finish()
                        }
                    }
                }
                messageManager.present(deletionPackage, true)

            }
            // Shows the success alert. Its OK button triggers the deletion prompt above.
            messageManager.present(messagePackage, true)
        }
    }

    /**
     * The layout must be set before findViewById. messageManager must be assigned before the file
     * callback can lead to any alert.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_process)
        hideSystemBarsa()

        //to keep the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Each value is read from intent.extras separately. A missing int key yields 0, and a
        // missing or null string leaves its lateinit field unset.
        val extrasRequired = intent.extras
        if (extrasRequired != null) {
            pointsRequired = extrasRequired.getInt("pointsRequired")
        }

        val extrasRaw = intent.extras
        if (extrasRaw != null) {
            pointsRaw = extrasRaw.getInt("pointsRaw")
        }

        val extrasToken = intent.extras
        if (extrasToken != null) {
            val value = extrasToken.getString("token")
            if (value != null) {
                token = value
            }
        }

        val extrasUUID = intent.extras
        if (extrasUUID != null) {
            val value = extrasUUID.getString("userUUID")
            if (value != null) {
                userUUID = value
            }
        }

        titleView = findViewById(R.id.processingMissionTitleView)
        dateTextView = findViewById(R.id.processingMissionDateTextView)
        descriptionTextView = findViewById(R.id.processingMissionDataDescriptionTextView)
        progressTextView = findViewById(R.id.processingMissionDataProgressTextView)
        // Shows a neutral count until the first progress callback arrives.
        progressTextView.text = "0/0"
        progressBar = findViewById(R.id.processProgressBarr)
        progressBar.progress = 0

        findViewById<Button>(R.id.processCancelButton).setOnClickListener {
            onCancelButton()
        }

        messageManager = AndroidAlertMessageManager(this)

        val extrasProgress = intent.extras
        if (extrasProgress != null) {
            val mission = extrasProgress.getString("MissionUUID")
            if (mission != null) {
                missionUUID = mission
                // The rest of the setup runs in this callback. If the "MissionUUID" extra is
                // absent, no uploader is created and nothing is uploaded.
                MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(accountManager.application, missionUUID), {
                    processingInfo = it
                    titleView.text = processingInfo.friendlyName
                    dateTextView.text = resources.getString(R.string.num_of_images, processingInfo.getUploadingImagesCount())
                    // The estimate assumes 6.5 seconds per image. For example, 120 images give 780
                    // / 60 = 13.0 minutes.
                    val time = (processingInfo.getUploadingImagesCount() * 6.5) / 60.0
                    descriptionTextView.text = resources.getString(R.string.time_estimation_minutes_label, time)
                    uploader = MissionImageUploader(this, userUUID, missionUUID)
                    // A negative value only logs, leaving the uploader built but idle.
                    if (pointsRequired >= 0) {
                        startUploading()
                    } else {
                        Log.d("TESTINGDATATRANSFER", "ProcessDataActivity: pointsRequired is less then 0. $pointsRequired")
                    }
                })
            }
        }

    }

    /**
     * Clears the keep-screen-on flag set in onCreate and stops any upload still running, if the
     * uploader was created.
     */
    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (::uploader.isInitialized) {
            uploader.cancelUploading()
        }
        super.onDestroy()
    }
}
