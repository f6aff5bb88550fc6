/*
 * Decides whether a camera picked in settings may be accepted by matching its integer code against
 * two fixed groups. Codes in the first group raise an alert with a download link and are rejected.
 * Codes in the second group raise an informational alert with a help link but are still accepted.
 * Any other code is accepted silently. Alerts are built as message packages and handed to the
 * activity's message manager, and a failure to open a link falls back to a toast.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.mappilotproandroid.R
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class SettingCameraSelectionHelper {
    /**
     * Returns whether the selection should stand. The activity supplies resources, the message
     * manager and toasts. The result is decided here, not by which alert button the user later
     * taps.
     */
    fun handleSelection(intas: Int, someActivity: SettingsActivity): Boolean {
        // If the Custom Camera is selected, then nothing else needs to be done
        if (intas == CameraSettingsNumberController.customCamera()) return true

        // Selecting one of these cameras is refused and the user is offered a download link
        val enterpriseCameras = arrayOf(
            CameraSettingsNumberController.matrice30Visual(),
            CameraSettingsNumberController.matrice30Thermal(),
            CameraSettingsNumberController.mavic3EnterpriseCamera(),
            CameraSettingsNumberController.mavic3ThermalCamera(),
            CameraSettingsNumberController.H20VisualCamera(),
            CameraSettingsNumberController.H20ThermalCamera(),
            CameraSettingsNumberController.p1Camera(),
            CameraSettingsNumberController.mavic3MultiSpectral(),
            CameraSettingsNumberController.mavic3MultiSpectralVisual(),
            CameraSettingsNumberController.mini3Pro(),
            CameraSettingsNumberController.mini3(),
            CameraSettingsNumberController.l1VisualCamera(),
        )

        // Both arrays are rebuilt on every call, and membership is tested by integer equality.
        val exportOnlySupportedCameras = arrayOf(
            CameraSettingsNumberController.mavic3ClassicCamera(),
            CameraSettingsNumberController.mavicAir3Camera(),
            CameraSettingsNumberController.mini4pro(),
        )

        // Branches are checked in order, so a code listed in both arrays would take the rejecting
        // branch.
        return when (intas) {
            in enterpriseCameras -> {
                // Alerts the user that this camera can't be selected and offers a download link.
                val mmeamp = MMEAlertMessagePackage(someActivity)

                val title = someActivity.resources.getString(R.string.camera_selection_error_alert_title)
                mmeamp.title = title
                val message = someActivity.resources.getString(R.string.camera_selection_error_alert_message_enterprise)
                mmeamp.message = message

                // The cancel action is empty because the rejection is already fixed by the false
                // result below.
                mmeamp.addCancelButton { }

                mmeamp.addCustomButton(someActivity.resources.getString(R.string.downloadButtonTitle)) {
                    // Records a Crashlytics breadcrumb before trying to open the link.
                    Firebase.crashlytics.log("a/b variant selected a V5 Camera and selected 'download'")
                    // Starting the view intent can throw when no app can handle the link, so any
                    // Throwable is caught and reported with a toast.
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://help.example/hc/en-us/articles/8160429529876-Installation")
                        )

                        ContextCompat.startActivity(someActivity, intent, null)
                    } catch (t: Throwable) {
                        someActivity.showToast(someActivity.resources.getString(R.string.toast_no_application_can_handle_this_link))
                    }
                }

                someActivity.messageManager.present(mmeamp, true)

                // The selection is refused even if the user taps download, since that button only
                // logs and opens the link.
                false
            }

            in exportOnlySupportedCameras -> {
                val userWantsToDownloadHermasDraco = MMEAlertMessagePackage(someActivity)

                val title = someActivity.resources.getString(R.string.camera_selection_export_only_alert_title)
                userWantsToDownloadHermasDraco.title = title
                val message = someActivity.resources.getString(R.string.camera_selection_export_only_alert_message)
                userWantsToDownloadHermasDraco.message = message
                // The help button opens an article and, like the download button, falls back to a
                // toast on failure.
                userWantsToDownloadHermasDraco.addCustomButton(someActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)) {
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://help.example/hc/en-us/articles/27535483490964-Service-Level-Mismatch")
                        )

                        ContextCompat.startActivity(someActivity, intent, null)
                    } catch (t: Throwable) {
                        someActivity.showToast(someActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.noappfoundtolink))
                    }
                }


                // The OK action only logs the code; for example, code 7 logs "export camera
                // selected 7".
                userWantsToDownloadHermasDraco.addOKButton { Firebase.crashlytics.log("export camera selected $intas") }

                someActivity.messageManager.present(userWantsToDownloadHermasDraco, true)

                // The user really wants to use the selected camera, so let them
                true
            }

            else -> true
        }
    }
}
