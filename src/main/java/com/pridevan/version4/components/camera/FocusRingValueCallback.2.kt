package com.pridevan.version4.components.camera

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

/**
 * Same mapping as FocusModeCallback: error description on failure, null when no error.
 */
class FocusRingValueCallback(private val completionHandler: (String?) -> Unit) : CommonCallbacks.CompletionCallback<DJIError> {
    override fun onResult(error: DJIError?) {
        error?.let {
            completionHandler.invoke(error.description)
        } ?: run {
            completionHandler.invoke(null)
        }
    }
}
