/*
 * Exports the planned mission as a KMZ during pre-flight and writes it into a waypoint folder the
 * user picks. On API 30 and up, or from API 29 when the "exportSimpleKMZ" setting is on, go()
 * hands export to another state. Otherwise, an alert leads to the system folder picker. The picker
 * result is then scanned for the newest KMZ, and an upload is started under that file's name with
 * this state as the uploader observer. The folder and name stored from the picker step are read
 * later in uploadCompleted, so that step must come first.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.GaussianBackground
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine
import java.io.File

class ExportPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) :
    CommonPFState(machine, drone, activity), MMEMissionUploaderObserver {
    /**
     * Display name of the newest KMZ found; it is set only when a KMZ was found. It is the name of
     * the file recreated on completion, and without ".kmz" it is the text matched against
     * subfolder names.
     */
    private var lastModifiedDocFileName: String? = null
    /**
     * Root of the picked tree; it is stored whenever fromTreeUri succeeds, even if no KMZ is
     * found.
     */
    private var selectedDocFolder: DocumentFile? = null
    /**
     * Starts empty and is replaced only by a non-null outputPath, so a later null path keeps the
     * earlier value.
     */
    private var outputFilePath: String = ""

    /**
     * Shows a three-button alert: cancel returns to the neutral state, help opens an external
     * article, and the find button launches the folder picker. senderResultLauncher is nullable,
     * so the picker does not open when it is null.
     */
    private fun continueWithDocumentTree() {
        val title = activity.resources.getString(R.string.export_kmz_title)
        val message = activity.resources.getString(R.string.export_kmz_find_waypoint_folder_message)
        val messagePackage = MMEAlertMessagePackage(drone.activity)
        messagePackage.title = title
        messagePackage.message = message
        messagePackage.addCancelButton {
            goToNeutralState()
        }
        val buttonTitle = activity.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
        messagePackage.addCustomButton(buttonTitle) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/articles/export-kmz"))
                ContextCompat.startActivity(activity, intent, null)
            } catch (t: Throwable) {
                val noAppFoundText = activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink)
                activity.showToast(noAppFoundText)
            }
        }
        val buttonTitle2 = activity.resources.getString(R.string.export_find_file_button_title)
        messagePackage.addCustomButton(buttonTitle2) {
            val chooserText = activity.resources.getString(R.string.choose_how_to_share_your_csv_file)
            // The tree-open intent is wrapped in a chooser, so the user picks which app provides
            // the folder.
            val intent = Intent.createChooser(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), chooserText)
            activity.senderResultLauncher?.launch(intent)
        }
        drone.activity.messageManager.present(messagePackage, true)
    }

    /**
     * Searches direct children and, for subdirectories, their children only (one level deep). It
     * keeps the entry whose lastModified is strictly greater than the best so far and whose URI
     * path contains ".kmz". Example: a.kmz at 100 and sub/b.kmz at 200 gives b.kmz. Ties keep the
     * first one seen, and entries with lastModified 0 are never chosen. It returns null if the
     * tree cannot be opened or no match exists.
     */
    private fun findLastModifiedKMZ(selectedUri: Uri): String? {
        val df = DocumentFile.fromTreeUri(activity, selectedUri)
        var result: DocumentFile? = null
        var lastModifiedDate: Long = 0
        if (df != null) {
            selectedDocFolder = df
            Log.d("TESTING", "user selected: ${df.uri.path}")
            for (file in df.listFiles()) {
                Log.d("TESTING", "lastModified = ${file.lastModified()}, ${file.uri.path}")
                if (file.isDirectory) {
                    for (childFile in file.listFiles()) {
                        if (childFile.lastModified() > lastModifiedDate) {
                            val uriPath = childFile.uri.path ?: ""
                            if (uriPath.contains(".kmz")) {
                                lastModifiedDate = childFile.lastModified()
                                Log.d("TESTING", "new lastModified = ${childFile.uri.path}")
                                result = childFile
                            }
                        }
                    }
                } else {
                    if (file.lastModified() > lastModifiedDate) {
                        val uriPath = file.uri.path ?: ""
                        if (uriPath.contains(".kmz")) {
                            lastModifiedDate = file.lastModified()
                            Log.d("TESTING", "new lastModified = ${file.uri.path}")
                            result = file
                        }
                    }
                }
            }
        }
        // Returns the display name, not the path, because later steps match and recreate by name.
        return if (result != null) result.name else null
    }

    /**
     * Acts only on RESULT_OK with a URI and a found KMZ. If no KMZ is found, nothing further
     * happens and no message is shown. A non-OK result shows a toast.
     */
    fun documentPickerDidSendDocument(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                findLastModifiedKMZ(uri)?.let { kmzName ->
                    lastModifiedDocFileName = kmzName
                    activity.deniedFeatureRequestTracker.requestedAboveTier(SubscriptionFeatureManager.feature(SubscriptionFeatureType.EXPORT_KMZ_FEATURE_TYPE), FlavorUtil().getAppVersion(activity.accountManager.application))
                    activity.appStoreReviewManager.kmzExported(activity, FlavorUtil().getAppVersion(activity.accountManager.application))
                    // The observer is added before startUpload, so completion callbacks from this
                    // upload can reach this state.
                    drone.missionExecutioner.addObserversToUploader(this)
                    drone.missionExecutioner.startUpload(activity.missionPlanner.mission, kmzName)
                }
            }
        } else {
            activity.showToast("Waypoint Folder failed")
        }
    }

    override fun go() {
        // On API 30 and above, or when the "exportSimpleKMZ" setting is on from API 29 (its
        // Downloads copy needs MediaStore's relative path), export is handed to
        // ExportDownloadFolderPFState, which becomes the machine's state and runs at once; the
        // folder picker is used only otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity.mmeUserDefaults.getBoolValue("exportSimpleKMZ"))) {
            machine.state = ExportDownloadFolderPFState(machine, drone, activity)
            machine.state.go()
        } else {
            continueWithDocumentTree()
        }
    }

    /**
     * Of the observer callbacks, only the two-argument uploadCompleted below does any work.
     */
    override fun uploadStarted(error: MMEError?) {
    }

    override fun uploadFailed(error: MMEError?) {
    }

    override fun uploadUpdate(progress: Int) {
    }

    override fun uploadCompleted(error: MMEError?) {
    }

    /**
     * Work is posted with runOnUiThread because it updates views and alerts. The title and message
     * depend on whether error is null, and the loading overlay is hidden before the folder is
     * rewritten.
     */
    override fun uploadCompleted(error: MMEError?, outputPath: String?) {
        activity.runOnUiThread {
            val messagePackage = MMEAlertMessagePackage(activity)
            val title = activity.resources.getString(if (error == null) R.string.export_finished_title else R.string.export_error_title)
            val message = error?.message ?: activity.resources.getString(R.string.export_finished_message)
            messagePackage.title = title
            messagePackage.message = message
            val buttonTitle = activity.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
            // The help button here has an empty action, so it only dismisses the alert.
            messagePackage.addCustomButton(buttonTitle) {}
            messagePackage.addOKButton {}

            activity.messageManager.present(messagePackage, true)
            activity.loadingSymbol.visibility = View.INVISIBLE
            activity.findViewById<GaussianBackground>(R.id.gaussianBackground).visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.newMissionLoadingTextView).visibility = View.GONE
            activity.flightControlPanel.infoView.readyForUpload()

            if (outputPath != null) {
                outputFilePath = outputPath
            }
            // Replace the contents of the matching waypoint folder with the exported KMZ
            selectedDocFolder?.let { selectedRootDir ->
                lastModifiedDocFileName?.let { baseFileName ->
                    for (possibleDir in selectedRootDir.listFiles()) {
                        // A folder matches when its name contains the KMZ name without ".kmz",
                        // e.g. "survey.kmz" gives "survey", which matches "survey" and also
                        // "survey2". Each matching folder is rewritten, but only if the output
                        // file exists.
                        possibleDir.name?.let { dirName ->
                            if (dirName.contains(baseFileName.replace(".kmz", "")) && File(outputFilePath).isFile) {
                                // Each existing file in the folder is deleted first, and delete
                                // results are not checked.
                                for (file in possibleDir.listFiles()) {
                                    file.delete()
                                }
                                // If createFile returns null, no copy is made. The new file takes
                                // the original KMZ name.
                                possibleDir.createFile("application/vnd.google-earth.kmz", baseFileName)?.let { newFile ->
                                    drone.activity.contentResolver.openOutputStream(newFile.uri)?.use { stream ->
                                        File(outputFilePath).also { file ->
                                            if (file.isFile) {
                                                // Bytes are copied from the exported file to the
                                                // document stream, and use closes both streams.
                                                file.inputStream().use { input -> input.copyTo(stream) }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty, so this state never advances the machine itself.
     */
    override fun goToNext() {
    }
}
