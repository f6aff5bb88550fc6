/*
 * Passes the localized not-supported message straight to the handler on the calling thread.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R

fun reportNotSupported(completionHandler: (String?) -> Unit, manager : DJIV4MediaManager) {
    completionHandler(manager.activity.resources.getString(R.string.media_error_not_supported))
}
