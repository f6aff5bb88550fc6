package com.pridevan.version4.components.camera

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class FocusModeCallback(private val completionHandler: (String?) -> Unit) : CommonCallbacks.CompletionCallback<DJIError> {
    override fun onResult(error: DJIError?) {
        // Maps the SDK error to its description; null reaches completionHandler when none
        // occurred.
        error?.let {
            completionHandler.invoke(error.description)
        } ?: run {
            completionHandler.invoke(null)
        }
    }
}
