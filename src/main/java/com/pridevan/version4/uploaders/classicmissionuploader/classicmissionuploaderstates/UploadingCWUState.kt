package com.pridevan.version4.uploaders.classicmissionuploader.classicmissionuploaderstates

import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploader
import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploaderState
import dji.common.mission.waypoint.WaypointMissionUploadEvent

/**
 * The operator is uploading: marks the uploader as uploading, so later UPLOADING events come back
 * to this state, and reports the share of waypoints sent as a percentage.
 */
class UploadingCWUState(private var uploader: ClassicMissionUploader) : ClassicMissionUploaderState {

    override fun getWpUploadController(): ClassicMissionUploader = uploader

    override fun setWpUploadController(uploader: ClassicMissionUploader) {
        this.uploader = uploader
    }

    override fun goWithEvent(event: WaypointMissionUploadEvent) {
        uploader.isUploadingWP = true
        val progress = event.progress ?: return
        if (progress.totalWaypointCount > 0) {
            // uploadedWaypointIndex counts from 0, so the last waypoint gives 100.
            val percent = (progress.uploadedWaypointIndex + 1) * 100 / progress.totalWaypointCount
            for (observer in uploader.observers) {
                observer.uploadUpdate(percent)
            }
        }
    }
}
