/*
 * Looks up the download-mode failure string through the manager's activity resources and passes it
 * to the completion handler when invoked.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R

internal class EnterDownloadModeDownloadFailed(
    private val completionHandler: (String) -> Unit,
    private val manager: DJIV4MediaManager
) {

    operator fun invoke() {
        val message = manager.activity.resources
            .getString(R.string.media_error_download_mode_failed)
        completionHandler(message)
    }
}
