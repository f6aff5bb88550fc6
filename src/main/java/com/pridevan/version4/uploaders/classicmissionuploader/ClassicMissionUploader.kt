/*
 * Uploads a DJI waypoint mission and reports the result to registered observers.
 * startMissionUpload stores the activity and the mission, switches to the SDK's shared waypoint
 * operator and, if the drone location is valid, calls initiateUpload. That method loads the
 * mission, registers this object as the operator's listener and starts the upload. Load errors,
 * thrown exceptions and the upload callback's result all reach observers through uploadStarted.
 * Later upload events arrive in onUploadUpdate, which picks a state object from the event's states
 * and hands the event to it.
 */
package com.pridevan.version4.uploaders.classicmissionuploader

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.version4.uploaders.classicmissionuploader.classicmissionuploaderstates.ReadyToExecuteCWUState
import com.pridevan.version4.uploaders.classicmissionuploader.classicmissionuploaderstates.UploadErrorCWUState
import com.pridevan.version4.uploaders.classicmissionuploader.classicmissionuploaderstates.UploadingCWUState
import dji.common.error.DJIError
import dji.common.mission.waypoint.WaypointMission
import dji.common.mission.waypoint.WaypointMissionDownloadEvent
import dji.common.mission.waypoint.WaypointMissionExecutionEvent
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.mission.waypoint.WaypointMissionUploadEvent
import dji.sdk.mission.waypoint.WaypointMissionOperator
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener
import dji.sdk.sdkmanager.DJISDKManager

class ClassicMissionUploader : MMEMissionUploader, WaypointMissionOperatorListener {
    override var observers: MutableList<MMEMissionUploaderObserver> = mutableListOf()
    /**
     * Starts as a locally built operator and is replaced in startMissionUpload, so initiateUpload
     * should run after that call.
     */
    var wpOperator = WaypointMissionOperator()
    var state: ClassicMissionUploaderState? = null

    var wpMission: WaypointMission? = null
    var activity: MMEActivity = MMEActivity()

    var isUploadingWP: Boolean = false

    fun initiateUpload() {
        wpMission?.let {
            try {
                val wpError = wpOperator.loadMission(it)

                // A non-null result from loadMission means the mission was rejected. Observers get
                // a PREP_MISSION_FAILURE carrying its description, and no upload is attempted.
                if (wpError != null) {
                    Log.d("today", "ERROR " + wpError.description)
                    for (observer in observers) {
                        observer.uploadStarted(
                                MMEError(MMEErrorCode.PREP_MISSION_FAILURE, activity.resources, wpError.description))
                    }

                } else {
                    // The listener is added only after a successful load, so upload events reach
                    // onUploadUpdate only from that point.
                    wpOperator.addListener(this)
                    wpOperator.uploadMission { uploadErr -> // reports the upload callback's error, or null on success, to every observer
                        for (observer in observers) {
                            observer.uploadStarted(uploadErr?.let {
                                    MMEError(
                                            MMEErrorCode.PREP_MISSION_FAILURE, activity.resources, uploadErr.description) })
                        }
                        Log.d("today", "ClassicMissionUploader, operator has uploading mission callback.")

                    }
                }

            } catch(e: Exception) {

                for (observer in observers) {
                    // Uses the exception's message as the error description when one exists;
                    // otherwise the error is built without one.
                    if (e.message != null) {

                        observer.uploadStarted(
                                MMEError(MMEErrorCode.PREP_MISSION_FAILURE, activity.resources, e.message!!))
                    } else {

                        observer.uploadStarted(
                                MMEError(MMEErrorCode.PREP_MISSION_FAILURE, activity.resources))
                    }

                }

                Log.d("today", "ERROR " + e.message)
            }
        }
    }

    //############ MMEMissionUploader protocol methods ########################
    override fun add(observer: MMEMissionUploaderObserver) {
        observers.add(observer)
    }

    override fun remove(observer: MMEMissionUploaderObserver) {
        observers.remove(observer)
    }

    /**
     * Replaces the list instead of clearing it, so an earlier reference to the old list keeps its
     * observers.
     */
    override fun removeAllObservers() {
        observers = mutableListOf()
    }

    fun startMissionUpload(mission: WaypointMission, currentDroneLoc: MMELocation, activityInit: MMEActivity) {
        this.activity = activityInit
        this.wpMission = mission


        this.wpOperator = DJISDKManager.getInstance().missionControl.waypointMissionOperator


        // With an invalid location, nothing is loaded or uploaded and observers get
        // INVALID_DRONE_LOACTION. The activity and mission are already stored at this point.
        if (currentDroneLoc.isValid) {
            this.initiateUpload()
        } else {
            for (observer in observers) {
                observer.uploadStarted(
                        MMEError(MMEErrorCode.INVALID_DRONE_LOACTION, activityInit.resources, "Invalid drone location"))
            }
        }

    }

    /**
     * Only logs; err is not used.
     */
    fun uploadCompletion(err: MMEError?) {
        Log.d("TESTING", "ClassicMissionUploader, operator upload completion! ")
    }

    //############ DJI methods ########################
    override fun onDownloadUpdate(p0: WaypointMissionDownloadEvent) {

    }

    override fun onExecutionFinish(e: DJIError?) {
        Log.d("TESTING", "ClassicMissionUploader, operator execution finished! ")
    }

    override fun onExecutionStart() {
        Log.d("TESTING", "ClassicMissionUploader, operator execution Start! ")

    }

    override fun onExecutionUpdate(p0: WaypointMissionExecutionEvent) {
        Log.d("TESTING", "ClassicMissionUploader, operator execution update! ")
    }

    override fun onUploadUpdate(p0: WaypointMissionUploadEvent) {
        if (p0.currentState == WaypointMissionState.READY_TO_EXECUTE) {
            Log.d("TESTING", "ClassicMissionUploader, operator upload ready to execute.")
            this.state = ReadyToExecuteCWUState(this)
        } else if (p0.currentState == WaypointMissionState.UPLOADING) {
            Log.d("TESTING", "ClassicMissionUploader, operator upload uploading.")
            // With isUploadingWP set, the event goes to the current state, if there is one. The
            // method then returns before the final dispatch, so the event is delivered once.
            if (this.isUploadingWP) {
                this.state?.let {
                    it.goWithEvent(p0)
                }
                return
            }

            this.state = UploadingCWUState(this)

        } else if (p0.currentState == WaypointMissionState.READY_TO_UPLOAD
                && p0.previousState == WaypointMissionState.UPLOADING) {
            Log.d("TESTING", "ClassicMissionUploader, operator upload ready to upload but previous was uploading.")
            // Example: current READY_TO_UPLOAD with previous UPLOADING lands here and gets
            // UploadErrorCWUState.
            this.state = UploadErrorCWUState(this)

        } else {

            Log.d("TESTING", "ClassicMissionUploader, operator upload unkown.")
            // Every other combination, including READY_TO_UPLOAD reached from a state other than
            // UPLOADING, also gets an error state.
            this.state = UploadErrorCWUState(this)


        }

        // Each branch reaching here has just built a fresh state, which receives the triggering
        // event. For example, READY_TO_EXECUTE builds ReadyToExecuteCWUState and passes it that
        // same event.
        this.state?.let {
            it.goWithEvent(p0)
        }
    }
}
