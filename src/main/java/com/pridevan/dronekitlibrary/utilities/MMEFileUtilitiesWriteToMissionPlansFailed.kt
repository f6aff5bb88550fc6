package com.pridevan.dronekitlibrary.utilities

import android.util.Log

internal fun writeToMissionPlansFailed(
    error: Exception,
    completionHandler: completionHandlerMMEError
) {
    // Only the message is logged, and the handler still receives null.
    Log.d("TESTINGJSON", "writing failed: " + error.localizedMessage)
    completionHandler.invoke(null)
}
