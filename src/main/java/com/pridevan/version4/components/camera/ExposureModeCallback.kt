/*
 * Converts the SDK's exposure-mode getter result for a handler that takes a mode and an optional
 * message. A failure and a null result both report UNKOWN, with the messages "failed" and "null
 * return".
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.version4.MMEDJIInterfaceUtilities
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class ExposureModeCallback(private val completionHandler: (MMEExposureMode, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ExposureMode> {
    override fun onFailure(dJIError: DJIError?) {
        completionHandler(MMEExposureMode.UNKOWN, "failed")
    }

    override fun onSuccess(value: SettingsDefinitions.ExposureMode?) {
        when (value) {
            // A null success value is handled as an error, so the converter is never called with
            // null.
            null -> completionHandler(MMEExposureMode.UNKOWN, "null return")
            else -> completionHandler(MMEDJIInterfaceUtilities.convertExposureMode(value), null)
        }
    }
}
