package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 * Calls completionHandler exactly once per invoke, with the lowResSuccess value fixed at
 * construction.
 */
internal class LowResProcessingCompletionHandler(
    private val completionHandler: (Boolean) -> Unit,
    private val lowResSuccess: Boolean
) : (MMEError?) -> Unit {

    // Reports the low-res download result; a processing error is ignored.
    override fun invoke(error: MMEError?) {
        completionHandler(lowResSuccess)
    }
}
