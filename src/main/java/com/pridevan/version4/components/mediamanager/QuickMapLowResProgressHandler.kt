/*
 * Relays low-res download progress counts to the caller's update handler without change.
 */
package com.pridevan.version4.components.mediamanager

internal class QuickMapLowResProgressHandler(
    private val updateHandler: (current: Int, total: Int) -> Unit
) : (Int, Int) -> Unit {

    override fun invoke(current: Int, total: Int) {
        updateHandler(current, total)
    }
}
