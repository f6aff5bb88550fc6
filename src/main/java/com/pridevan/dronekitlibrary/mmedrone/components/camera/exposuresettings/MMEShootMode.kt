/*
 * Converts between integer shoot-mode codes and enum constants via rawValue.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEShootMode(val rawValue: Int) {
    SINGLE(0),
    BURST(1),
    INTERVAL(2),
    OTHER(3),
    VIDEO(4),
    UNKOWN(5);

    companion object {
        /**
         * Code 5 returns the UNKOWN constant, while codes outside 0..5 return null.
         */
        operator fun invoke(rawValue: Int): MMEShootMode? =
            MMEShootMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
