/*
 * Reports a failed decryption by calling the handler with null right away.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

private fun notifyDecryptNull(completionHandler: (String?) -> Unit) {
    completionHandler(null)
}
