/*
 * Video feeds selectable for streaming, each keyed by an integer code.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

// Video Streaming
enum class MMEVideoSource(val rawValue: Int)
{
    ZOOM(0),
    THERMAL(1),
    WIDE(2),
    PIP(3);

    companion object
    {
        // Maps a code to its source, so 3 gives PIP and any unmatched code gives null.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
