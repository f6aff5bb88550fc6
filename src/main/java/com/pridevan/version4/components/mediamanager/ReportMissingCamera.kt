/*
 * Passes the localized missing-camera message straight to the handler on the calling thread.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R

fun reportMissingCamera(completionHandler: (String?) -> Unit, manager : DJIV4MediaManager) {
    completionHandler(manager.activity.resources.getString(R.string.media_error_missing_camera))
}
