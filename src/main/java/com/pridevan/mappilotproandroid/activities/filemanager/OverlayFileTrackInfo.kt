/*
 * Holds an overlay file's name and whether it is a boundary.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

data class OverlayFileTrackInfo(
    internal var fileName: String = "",
    internal var isBoundary: Boolean = false,
)
