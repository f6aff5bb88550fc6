package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Finishes deleting all boundaries and groups by reporting back on the main thread.
 *
 * @param completionHandler method to call once finished. Returns any error that occurred.
 */
internal fun deleteAllAction(
    completionHandler: (error: MMEError?) -> Unit
) {
    // Nothing is deleted here. The handler always gets a null error and is posted to the main
    // thread rather than called inline.
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(null)
    }
}
