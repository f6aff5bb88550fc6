/*
 * Reports a failed file-list fetch: the handler gets an empty list and the localized message, then
 * a blank line, then the SDK error's description.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import dji.common.error.DJIError

fun reportFileListError(
    completionHandler: (MutableList<MMEMissionDataCollection>, String?) -> Unit,
    manager: DJIV4MediaManager,
    djiError: DJIError
) {
    completionHandler(ArrayList(), manager.activity.resources.getString(R.string.media_error_getting_file_list) +
            "\n\n${djiError.description}")
}
