/*
 * Looks up the same download-mode failure string as EnterDownloadModeDownloadFailed and hands it
 * to the completion handler on invoke.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R

internal class EnterDownloadModeFailure(
    private val completionHandler: (String) -> Unit,
    private val manager: DJIV4MediaManager
) {

    operator fun invoke() {
        val message = manager.activity.resources
            .getString(R.string.media_error_download_mode_failed)
        completionHandler(message)
    }
}
