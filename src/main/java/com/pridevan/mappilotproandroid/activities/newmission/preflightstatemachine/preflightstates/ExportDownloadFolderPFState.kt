/*
 * Exports the current mission plan as a KMZ file with a name the user enters, then copies the
 * result into the public Downloads folder. go shows a text-input alert; its export button stores a
 * cleaned file name and calls start. start records the feature request and the export, shows the
 * loading overlay, registers this object as an uploader observer and starts the upload. Only the
 * two-argument uploadCompleted acts on the result: on the UI thread it reports success or the
 * error, hides the overlay and, on success with a path, copies the file through MediaStore and
 * deletes the source.
 */
package com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.alerts.textinput.MMEAlertTextInputPackage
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
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.copyTo

internal class ExportDownloadFolderPFState(machine: PreFlightStateMachine, drone: MMEDrone, activity: NewMissionActivity) : CommonPFState(machine, drone, activity), MMEMissionUploaderObserver {

    /**
     * Shared between the export button, which overwrites it, and uploadCompleted, which reuses it
     * as the display name in Downloads; this default is used only if start runs without the
     * dialog.
     */
    private var usersFileName = "myKMZ"

    override fun go() {
        var exportAlert = MMEAlertTextInputPackage(drone!!.activity)
        exportAlert.title = activity.resources!!.getString(R.string.export_file_name_title)
        exportAlert.message = activity.resources!!.getString(R.string.export_file_name_message)

        // Cancel hands control to goToNeutralState, and nothing is uploaded.
        exportAlert!!.addCancelButton {
            goToNeutralState()
        }

        exportAlert!!.addCustomButton( activity.resources!!.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle) ) {
            // Any failure to open the help page, such as no app handling the view intent, is
            // caught and shown as a toast instead.
            try {
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://help.example/articles/export-mission-plan-as-kmz")
                    )
                ContextCompat.startActivity(activity!!, intent, null)
            } catch (e: Throwable) {
                activity.showToast(activity.resources!!.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
            }
        }

        exportAlert!!.addCustomButton( activity.resources!!.getString(R.string.export_title) ) {
            // take the entered file name without extension or spaces and start upload.
            usersFileName = exportAlert.textInputText.replace(".kmz", "")
                .replace(" ", "").replace(".KMZ", "")
            // Example: "My Plan.KMZ" becomes "MyPlan", since the lowercase pass finds nothing and
            // the uppercase pass then strips ".KMZ". The name is set before start, so the upload
            // receives it.
            start()
        }

        drone.activity.messageManager.present(exportAlert, true)
    }

    internal fun start() {
        // Both tracking calls run before the upload starts, so they happen whether or not the
        // export succeeds.
        activity.deniedFeatureRequestTracker.requestedAboveTier( SubscriptionFeatureManager.feature(SubscriptionFeatureType.EXPORT_KMZ_FEATURE_TYPE),
            FlavorUtil().getAppVersion(activity.accountManager.application) )

        activity.appStoreReviewManager.kmzExported(activity, FlavorUtil().getAppVersion(activity.accountManager.application) )

        // The overlay shown here is hidden again in the two-argument uploadCompleted.
        activity.loadingSymbol!!.visibility = View.VISIBLE
        activity.findViewById<GaussianBackground>(R.id.gaussianBackground)!!.visibility = View.VISIBLE
        activity.findViewById<View>(R.id.newMissionLoadingTextView).visibility = View.VISIBLE
        (activity.findViewById<TextView>(R.id.newMissionLoadingTextView)).text =
            activity.resources!!.getString(R.string.export_title)

        // The observer is registered before startUpload, so callbacks raised during the upload
        // reach this state.
        drone!!.missionExecutioner.addObserversToUploader(this)
        drone!!.missionExecutioner.startUpload(activity.missionPlanner.mission, usersFileName )
    }

    /**
     * Progress, start, the one-argument completion and the failure callbacks do nothing; this
     * state reacts only to completion with an output path.
     */
    override fun uploadUpdate(progress: Int) {
    }

    override fun uploadStarted(error: MMEError?) {
    }

    override fun uploadCompleted(error: MMEError?) {
    }

    override fun uploadCompleted(error: MMEError?, outputPath: String?) {
        // All view and alert work is posted to the UI thread, because this callback is not assumed
        // to run there.
        activity.runOnUiThread {
            var exportAlert = MMEAlertMessagePackage(activity)
            // A null error picks the finished title and the Downloads message. A non-null error
            // uses the error title and its own message, falling back to the Downloads message if
            // that message is null.
            exportAlert.title = activity.resources!!.getString(if (error == null) R.string.export_finished_title else R.string.export_error_title)
            exportAlert.message = error?.message ?: activity.resources!!.getString(R.string.export_finished_message_downloads_folder)

            exportAlert!!.addCustomButton( activity.resources!!.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle) ) {
                try {
                    val intent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://help.example/articles/export-mission-plan-as-kmz")
                        )
                    ContextCompat.startActivity(activity!!, intent, null)
                } catch (e: Throwable) {
                    activity.showToast(activity.resources!!.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                }
            }

            // readyForUpload also runs unconditionally below, so the info view is reset before the
            // alert is even dismissed; OK repeats it.
            exportAlert!!.addOKButton{
                activity.flightControlPanel.infoView.readyForUpload()
            }

            activity.messageManager.present(exportAlert, true)

            activity.loadingSymbol!!.visibility = View.INVISIBLE
            activity.findViewById<GaussianBackground>(R.id.gaussianBackground)!!.visibility = View.INVISIBLE
            activity.findViewById<View>(R.id.newMissionLoadingTextView).visibility = View.GONE
            activity.flightControlPanel.infoView.readyForUpload()

            // A null path or a failed export skips the copy, leaving only the alert and the hidden
            // overlay.
            outputPath?.takeIf { error == null }?.let {

                // copy the exported file into the public Downloads folder
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, usersFileName)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.google-earth.kmz")
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)

                val contentResolver = drone.activity.contentResolver

                // A new Downloads entry is created with usersFileName and the KMZ MIME type, and
                // its URI is then opened for writing.
                val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues)
                val outputStream: OutputStream? = contentResolver.openOutputStream(uri!!)

                outputStream?.let{
                    val file = File(outputPath)
                    // The copy runs only when the output path is a regular file; otherwise the new
                    // Downloads entry stays empty.
                    if(file.isFile){
                        val inputStream: InputStream = FileInputStream(file)
                        inputStream.copyTo(it)
                    }
                }

                // The source is deleted after the copy attempt whether or not the copy ran, and
                // the outcome is only logged.
                val file = File(outputPath)
                var d = "unable to delete file "
                if (file.delete()) {
                    d = "deleting "
                }
                Log.d("TESTING", d + file.getPath())
            }
        }
    }

    override fun uploadFailed(error: MMEError?) {
    }

    /**
     * goToNext does nothing here; the cancel button's goToNeutralState is the only state change
     * this class makes.
     */
    override fun goToNext() {
    }
}
