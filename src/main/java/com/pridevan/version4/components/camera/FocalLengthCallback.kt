/*
 * Passes an integer focal length to a handler, or 0 with a message whenever no value is available.
 */
package com.pridevan.version4.components.camera

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class FocalLengthCallback(private val completionHandler: (Int, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<Int> {
    override fun onFailure(error: DJIError?) {
        // Uses the SDK's own error description, or "unknown error" when the error object is null.
        completionHandler(0, error?.description ?: "unknown error")
    }

    override fun onSuccess(value: Int?) {
        when (value) {
            null -> completionHandler(0, "null return")
            else -> completionHandler(value, null)
        }
    }
}
