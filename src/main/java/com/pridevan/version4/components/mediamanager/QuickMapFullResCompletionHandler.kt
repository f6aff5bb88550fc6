package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 * Calls completionHandler exactly once per invoke, with the fullResSuccess value fixed at
 * construction.
 */
internal class QuickMapFullResCompletionHandler(
    private val completionHandler: (Boolean) -> Unit,
    private val fullResSuccess: Boolean
) : (MMEError?) -> Unit {

    // Reports the earlier download result; a processing error is ignored.
    override fun invoke(error: MMEError?) {
        completionHandler(fullResSuccess)
    }
}
