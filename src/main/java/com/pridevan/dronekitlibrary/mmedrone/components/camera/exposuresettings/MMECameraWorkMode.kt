/*
 * Camera work modes, including media download, each with an integer code.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMECameraWorkMode(val rawValue: Int)
{
    SHOOT_PHOTO(0),
    RECORD_VIDEO(1),
    MEDIA_DOWNLOAD(2),
    OTHER(3),
    UNKNOWN(4),
    ;

    companion object
    {
        // Unmatched codes give null; UNKNOWN comes back only for code 4.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
