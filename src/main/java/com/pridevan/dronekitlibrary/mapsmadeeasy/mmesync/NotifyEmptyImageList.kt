/*
 * Reports an empty image-key list to the completion handler, synchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

internal fun notifyEmptyImageList(completionHandler: (List<String>) -> Unit) {
    completionHandler.invoke(arrayListOf())
}
