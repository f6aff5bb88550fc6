/*
 * Camera capture modes keyed by integer code, with UNKNOWN as an explicit constant at 3.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMECameraMode(val rawValue: Int)
{
    PHOTO(0),
    VIDEO(1),
    PHOTO_INTERVAL(2),
    UNKNOWN(3),
    ;

    companion object
    {
        // Codes other than 0 through 3 return null, not UNKNOWN.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
