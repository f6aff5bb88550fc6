/*
 * Exposure modes mapped to integer codes, with UNKOWN at 4.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEExposureMode(val rawValue: Int)
{
    AUTO(0),
    SHUTTER_PRIORITY(1),
    APERTURE_PRIORITY(2),
    MANUAL(3),
    UNKOWN(4),
    ;

    companion object
    {
        // Returns null, not UNKOWN, when no constant has the code, for example 5.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
