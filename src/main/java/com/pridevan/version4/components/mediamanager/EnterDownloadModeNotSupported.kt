/*
 * On invoke, fetches the not-supported error string from the manager activity's resources and
 * hands it to the completion handler.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R

internal class EnterDownloadModeNotSupported(
    private val completionHandler: (String) -> Unit,
    private val manager: DJIV4MediaManager
) {

    operator fun invoke() {
        val message = manager.activity.resources
            .getString(R.string.media_error_not_supported)
        completionHandler(message)
    }
}
