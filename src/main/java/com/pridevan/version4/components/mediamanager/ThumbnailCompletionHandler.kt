package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 * Calls completionHandler exactly once per invoke, with the thumbnailSuccess value fixed at
 * construction.
 */
internal class ThumbnailCompletionHandler(
    private val completionHandler: (Boolean) -> Unit,
    private val thumbnailSuccess: Boolean
) : (MMEError?) -> Unit {

    // Reports the thumbnail download result; a processing error is ignored.
    override fun invoke(error: MMEError?) {
        completionHandler(thumbnailSuccess)
    }
}
