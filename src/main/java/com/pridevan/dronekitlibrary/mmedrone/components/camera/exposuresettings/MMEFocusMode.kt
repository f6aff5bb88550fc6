/*
 * Converts between integer focus-mode codes and enum constants via rawValue.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEFocusMode(val rawValue: Int) {
    MANUAL(0),
    AUTO(1),
    CONTINUOUS_AUTO_FOCUS(2);

    companion object {
        /**
         * Scans the constants in order; a code such as 5 matches none and yields null.
         */
        operator fun invoke(rawValue: Int): MMEFocusMode? =
            MMEFocusMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
