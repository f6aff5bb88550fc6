/*
 * Maps integer raw values to photo shooting modes; invoking the companion with an unmatched
 * integer returns null.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMECameraShootPhotoMode(val rawValue: Int) {
    SHOOT_PHOTO(0), SHOOT_PHOTO_HIGH_RES(1), BURST(2), INTERVAL(3), UNKNOWN(4);

    companion object {
        operator fun invoke(value: Int) = entries.find { it.rawValue == value }
    }
}
