package com.pridevan.dronekitlibrary.utilities

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal fun writeToMissionPlansFailed(
    error: Exception,
    completionHandler: completionHandlerMMEError
) {
    // The message is logged and the handler receives the error.
    Log.d("TESTINGJSON", "writing failed: " + error.localizedMessage)
    completionHandler.invoke(MMEError(error.localizedMessage ?: "error"))
}
