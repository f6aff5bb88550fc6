/*
 * Converts between integer ISO-mode codes and enum constants via rawValue, covering auto, fixed
 * and numbered ISO steps.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEIsoMode(val rawValue: Int) {
    MMEISO_AUTO(0),
    MMEISO_FIXED(1),
    MMEISO_100(2),
    MMEISO_200(3),
    MMEISO_400(4),
    MMEISO_800(5),
    MMEISO_1600(6),
    MMEISO_3200(7),
    MMEISO_6400(8),
    MMEISO_12800(9),
    MMEISO_25600(10),
    /**
     * MMEISO_50 takes code 11, after MMEISO_25600, so codes do not rise with the ISO number in the
     * name.
     */
    MMEISO_50(11);

    companion object {
        /**
         * Returns null for any code outside 0..11.
         */
        operator fun invoke(rawValue: Int): MMEIsoMode? =
            MMEIsoMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
