/*
 * Handles an upload event that ended in error. It clears the uploader's uploading flag and maps
 * the SDK error to an MMEErrorCode. It then builds an MMEError from the activity's resources and
 * the SDK description, and passes it to each observer's uploadFailed. The uploader it acts on can
 * be swapped through setWpUploadController.
 */
package com.pridevan.version4.uploaders.classicmissionuploader.classicmissionuploaderstates

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploader
import com.pridevan.version4.uploaders.classicmissionuploader.ClassicMissionUploaderState
import dji.common.error.DJIError
import dji.common.error.DJIMissionError
import dji.common.mission.waypoint.WaypointMissionUploadEvent

/**
 * The upload stopped short of READY_TO_EXECUTE: the upload is over and observers hear why through
 * uploadFailed, with the codes the pre-flight screen tells apart.
 */
class UploadErrorCWUState(private var uploader: ClassicMissionUploader) : ClassicMissionUploaderState {

    override fun getWpUploadController(): ClassicMissionUploader = uploader

    override fun setWpUploadController(uploader: ClassicMissionUploader) {
        this.uploader = uploader
    }

    override fun goWithEvent(event: WaypointMissionUploadEvent) {
        // The flag is cleared before the observers run, so any observer that checks it sees the
        // upload as over.
        uploader.isUploadingWP = false
        val djiError = event.error
        // when compares the error against the SDK constants by equality. For example,
        // DJIMissionError.TIMEOUT gives UPLOAD_TIME_OUT, and any error not listed falls to
        // UNDEFINED.
        val code = when (djiError) {
            null -> MMEErrorCode.UNDEFINED
            DJIError.COMMON_TIMEOUT, DJIMissionError.TIMEOUT -> MMEErrorCode.UPLOAD_TIME_OUT
            DJIError.COMMON_DISCONNECTED, DJIMissionError.COMMON_DISCONNECTED -> MMEErrorCode.NO_CONNECTION_TO_DRONE
            DJIMissionError.MODE_ERROR, DJIMissionError.RC_MODE_ERROR, DJIMissionError.NOT_AUTO_MODE -> MMEErrorCode.FLIGHT_MODE_SWITCH
            DJIMissionError.WAYPOINT_DISTANCE_TOO_LONG, DJIMissionError.DISTANCE_FROM_MISSION_TARGET_TOO_LONG -> MMEErrorCode.WAYPOINT_DISTANCE_LIMIT
            DJIMissionError.MISSION_ACROSS_NO_FLY_ZONE, DJIMissionError.AIRCRAFT_IN_NO_FLY_ZONE -> MMEErrorCode.FLYZONE_ERROR
            else -> MMEErrorCode.UNDEFINED
        }
        // A null error gives UNDEFINED with an empty description.
        val error = MMEError(code, uploader.activity.resources, djiError?.description ?: "")
        for (observer in uploader.observers) {
            observer.uploadFailed(error)
        }
    }
}
