/*
 * Serves as either a getter or a setter callback, in the same way as the focus mode callback. The
 * primary constructor's handler gets the ring value, or 0 with a message when the value is missing
 * or the read fails. The secondary constructor's handler gets only the setter's error description,
 * or null.
 */
package com.pridevan.version4.components.camera

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class FocusRingValueCallback(private val completionHandler: (Int, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<Int>, CommonCallbacks.CompletionCallback<DJIError> {
    private var resultHandler: (String?) -> Unit = {}

    /**
     * Leaves the getter handler empty, so only onResult reports to the caller.
     */
    constructor(completionHandler: (String?) -> Unit) : this({ _, _ -> }) {
        resultHandler = completionHandler
    }

    override fun onSuccess(value: Int?) {
        when (value) {
            null -> completionHandler(0, "missing value")
            else -> completionHandler(value, null)
        }
    }

    override fun onFailure(error: DJIError?) {
        completionHandler(0, "failure")
    }

    override fun onResult(error: DJIError?) {
        error?.let {
            resultHandler.invoke(error.description)
        } ?: run {
            resultHandler.invoke(null)
        }
    }
}
