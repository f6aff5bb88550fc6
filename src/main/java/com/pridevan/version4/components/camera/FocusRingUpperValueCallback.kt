/*
 * Passes the focus ring's integer upper value to a handler, or 0 with "failed" on any failure.
 */
package com.pridevan.version4.components.camera

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class FocusRingUpperValueCallback(private val completionHandler: (Int, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<Int> {
    override fun onFailure(error: DJIError?) {
        completionHandler(0, "failed")
    }

    override fun onSuccess(value: Int) {
        completionHandler(value, null)
    }

}
