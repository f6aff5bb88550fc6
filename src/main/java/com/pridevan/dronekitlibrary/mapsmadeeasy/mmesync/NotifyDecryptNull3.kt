/*
 * Calls the handler with null at once, to report no decrypted value.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

private fun notifyDecryptNull3(completionHandler: (String?) -> Unit) {
    completionHandler(null)
}
