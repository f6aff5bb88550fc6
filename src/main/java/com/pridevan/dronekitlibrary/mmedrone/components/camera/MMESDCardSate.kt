/*
 * Holds a snapshot of storage status: capture count, space figures and flags for formatting,
 * insertion, errors and whether storage is an SD card.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

/**
 * Every property is open, so a subclass can override it; the defaults describe an inserted,
 * formatted, writable card with zero capacity and no error.
 */
open class MMESDCardSate
{
    open var availableCaptureCount: Int = 0
    open var remainingSpaceInMB: Long = 0L
    open var totalSpaceInMB: Long = 0L
    open var isFormatted: Boolean = true
    open var isReadOnly: Boolean = false
    open var isFormatting: Boolean = false
    open var isInserted: Boolean = true
    open var isInvalidFormat = false
    open var isFull: Boolean = false
    open var hasError: Boolean = false
    open var storageIsSDCard: Boolean = false
}
