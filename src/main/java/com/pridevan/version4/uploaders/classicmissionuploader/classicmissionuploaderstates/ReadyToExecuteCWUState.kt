package com.pridevan.version4.uploaders.classicmissionuploader.classicmissionuploaderstates

import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploader
import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploaderState
import dji.common.mission.waypoint.WaypointMissionUploadEvent

/**
 * The mission is on the aircraft and ready to run: the upload is over and observers hear that it
 * completed without error.
 */
class ReadyToExecuteCWUState(private var uploader: ClassicMissionUploader) : ClassicMissionUploaderState {

    override fun getWpUploadController(): ClassicMissionUploader = uploader

    override fun setWpUploadController(uploader: ClassicMissionUploader) {
        this.uploader = uploader
    }

    override fun goWithEvent(event: WaypointMissionUploadEvent) {
        uploader.isUploadingWP = false
        for (observer in uploader.observers) {
            observer.uploadCompleted(null)
        }
    }
}
