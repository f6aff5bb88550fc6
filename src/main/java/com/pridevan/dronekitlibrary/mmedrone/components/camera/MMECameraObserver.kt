/*
 * Receives camera events such as captured media, focus results, exposure readings, recording start
 * and stop, and photo command replies. Every method has an empty default body, so an implementer
 * overrides only the events it needs.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureSettings

interface MMECameraObserver
{
    fun cameraGenerated(media: MMEMediaFile) {}

    // This overload shares its name with the media-file one, so Kotlin picks between them by
    // argument type.
    fun cameraGenerated(str: String) {}

    fun cameraFocused(errorMessage: String?) {}

    fun cameraGeneratedExposureSettings(exposureSettings: MMEExposureSettings) {}

    // Video Streaming
    fun startedRecordingVideo(errorMessage: String?) {}
    fun stoppedRecordingVideo(errorMessage: String?) {}
    fun takePhotoCommanded(message: String) {}
    fun setUpExternalPortForAirLinkFinished(error: MMEError?, message: String) {}
    fun takePhotoResponse(errorMessage: String?) {}
}
