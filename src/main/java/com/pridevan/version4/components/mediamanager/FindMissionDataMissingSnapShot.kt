/*
 * Each invocation calls the completion handler at once with a fresh empty collection list and the
 * media_error_missing_snap_shot string, looked up through the manager's activity resources.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection

internal class FindMissionDataMissingSnapShot(
    private val completionHandler: (List<MMEMissionDataCollection>, String?) -> Unit,
    private val manager: DJIV4MediaManager
) {
    operator fun invoke() {
        completionHandler.invoke(
            ArrayList<MMEMissionDataCollection>(),
            manager.activity.resources.getString(R.string.media_error_missing_snap_shot)
        )
    }
}
