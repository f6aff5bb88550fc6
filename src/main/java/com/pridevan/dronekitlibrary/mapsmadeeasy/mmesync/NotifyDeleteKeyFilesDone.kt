/*
 * Reports that key file deletion finished with no error, by passing null at once.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

private fun notifyDeleteKeyFilesDone(completionHandler: (MMEError?) -> Unit) {
    completionHandler(null)
}
