package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

/**
 * The handler takes the error first and the mode second, the reverse of the other callbacks here.
 */
class FocusModeCallback(private val completionHandler: (String?, MMEFocusMode) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode> {
    override fun onSuccess(value: SettingsDefinitions.FocusMode) {
        // Only AUTO maps to AUTO; every other SDK focus mode is reported as MANUAL.
        val focusMode = when (value) {
            SettingsDefinitions.FocusMode.AUTO -> MMEFocusMode.AUTO
            else -> MMEFocusMode.MANUAL
        }
        completionHandler(null, focusMode)
    }

    override fun onFailure(error: DJIError?) {
        completionHandler("error", MMEFocusMode.AUTO)
    }
}
