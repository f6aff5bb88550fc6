/*
 * Relays each current/total thumbnail progress pair to the update handler as is.
 */
package com.pridevan.version4.components.mediamanager

internal class ThumbnailProgressHandler(
    private val updateHandler: (current: Int, total: Int) -> Unit
) : (Int, Int) -> Unit {

    override fun invoke(current: Int, total: Int) {
        updateHandler(current, total)
    }
}
