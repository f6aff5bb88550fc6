/*
 * Checks the camera mode read back after asking for download mode and turns it into one completion
 * call. A null argument means success, and a string is a user-facing error taken from the
 * manager's activity resources.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R
import dji.common.camera.SettingsDefinitions.CameraMode
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks.CompletionCallbackWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnterDownloadModeCameraModeCallback(private val completionHandler: (String?) -> Unit, private val manager: DJIV4MediaManager) : CompletionCallbackWith<CameraMode?> {

    /**
     * The SDK error is not passed on, so every failure gives the same generic message.
     */
    override fun onFailure(djiError : DJIError?) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(manager.activity.resources.getString(R.string.media_error_download_mode_failed))
        }
    }

    override fun onSuccess(currentCameraMode : CameraMode?) {
        // The handler is always called on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // A null mode has its own message, so it can be told apart from a wrong mode.
            if (currentCameraMode == null)
                completionHandler(manager.activity.resources.getString(R.string.media_error_download_mode_failed_unknown_current_mode))
            else if (currentCameraMode == CameraMode.MEDIA_DOWNLOAD)
                completionHandler(null)
            else
                completionHandler(manager.activity.resources.getString(R.string.media_error_download_mode_failed))
        }
    }
}
