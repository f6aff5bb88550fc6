/*
 * Reports a finished upload by calling completionHandler with a null error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal fun notifyUploadDone(completionHandler: (MMEError?) -> Unit) {
    return completionHandler(null)
}
