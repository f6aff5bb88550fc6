/*
 * Maps integer raw values to photo formats; invoking the companion with any value other than 0, 1
 * or 2 returns null.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEPhotoFormat(val rawValue: Int) {
    JPEG(0), RAW(1), RADIOMETRIC_JPEG(2);

    companion object {
        operator fun invoke(value: Int) = entries.find { it.rawValue == value }
    }
}
