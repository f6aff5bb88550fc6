/*
 * Image aspect ratios with integer codes.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEAspectRatio(val rawValue: Int)
{
    ASPECT4_3(0),
    ASPECT3_2(1),
    ASPECT16_9(2);

    companion object
    {
        // Code 2 yields ASPECT16_9, and any code outside 0–2 yields null.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
