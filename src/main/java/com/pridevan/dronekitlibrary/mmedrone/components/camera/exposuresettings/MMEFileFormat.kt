/*
 * Photo file formats with integer codes.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEFileFormat(val rawValue: Int)
{
    JPEG(0),
    RAW(1),
    RADIOMETRIC_JPEG(2);

    companion object
    {
        // Code 1 gives RAW, and codes outside 0–2 give null.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
