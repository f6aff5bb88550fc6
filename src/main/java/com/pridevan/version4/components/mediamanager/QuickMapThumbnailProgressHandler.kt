/*
 * Forwards thumbnail download progress, as current and total counts, to the update handler.
 */
package com.pridevan.version4.components.mediamanager

internal class QuickMapThumbnailProgressHandler(
    private val updateHandler: (current: Int, total: Int) -> Unit
) : (Int, Int) -> Unit {

    override fun invoke(current: Int, total: Int) {
        updateHandler(current, total)
    }
}
