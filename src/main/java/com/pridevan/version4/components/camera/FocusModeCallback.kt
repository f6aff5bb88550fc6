/*
 * Serves as either a getter or a setter callback. As a getter it maps the SDK focus mode to AUTO
 * or MANUAL for a two-argument handler. As a setter it passes the error description, or null, to a
 * one-argument handler. The constructor decides which handler is live, and the other stays empty.
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEFocusMode
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class FocusModeCallback(private val completionHandler: (String?, MMEFocusMode) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode>, CommonCallbacks.CompletionCallback<DJIError> {
    private var resultHandler: (String?) -> Unit = {}

    /**
     * Setter form: installs an empty getter handler and sends onResult to the given handler.
     */
    constructor(completionHandler: (String?) -> Unit) : this({ _, _ -> }) {
        resultHandler = completionHandler
    }

    override fun onSuccess(value: SettingsDefinitions.FocusMode) {
        // Only AUTO stays AUTO; every other SDK focus mode becomes MANUAL.
        val focusMode = when (value) {
            SettingsDefinitions.FocusMode.AUTO -> MMEFocusMode.AUTO
            else -> MMEFocusMode.MANUAL
        }
        completionHandler(null, focusMode)
    }

    override fun onFailure(error: DJIError?) {
        // A failure reports AUTO, so only the non-null message shows that the read failed.
        completionHandler("error", MMEFocusMode.AUTO)
    }

    override fun onResult(error: DJIError?) {
        // Maps the SDK error to its description; null reaches resultHandler when none
        // occurred.
        error?.let {
            resultHandler.invoke(error.description)
        } ?: run {
            resultHandler.invoke(null)
        }
    }
}
