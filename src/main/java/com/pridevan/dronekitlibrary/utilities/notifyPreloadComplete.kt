/*
 * Reports success by calling the handler synchronously with a null error.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

fun notifyPreloadComplete(completionHandler: ((MMEError?) -> Unit)) {
    completionHandler(null)
}
