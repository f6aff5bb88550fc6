/*
 * Wraps each file in the media snapshot as a DJIV4MediaFile, keeping their order. It then hands
 * the list to the manager's mission-log matching, which passes its result to the completion
 * handler with no error.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import dji.sdk.media.MediaFile

fun matchMediaFilesToMissionData(
    snapShot: MutableList<MediaFile>,
    manager: DJIV4MediaManager,
    completionHandler: (MutableList<MMEMissionDataCollection>, String?) -> Unit
) {

    val mediaFiles = mutableListOf<MMEMediaFile>()
    for (file in snapShot)
        mediaFiles.add(DJIV4MediaFile(file))

    manager.matchMediaFilesToMissionDataLogs(
        mediaFiles,
        MissionDataMatchCallback(completionHandler)
    )
}
