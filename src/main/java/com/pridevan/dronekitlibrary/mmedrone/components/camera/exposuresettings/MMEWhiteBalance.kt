/*
 * Converts between integer white-balance codes and enum constants via rawValue.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEWhiteBalance(val rawValue: Int) {
    AUTO(0),
    SUNNY(1),
    CLOUDY(2),
    WATER_SURFACE(3),
    INDOOR_INCANDESCENT(4),
    INDOOR_FLOURESCENT(5),
    CUSTOM(6),
    NEUTRAL(7),
    UNKOWN(8);

    companion object {
        /**
         * Searches the nine constants in order; code 8 yields UNKOWN, while 9 or -1 yields null
         * rather than any constant.
         */
        operator fun invoke(rawValue: Int): MMEWhiteBalance? =
            MMEWhiteBalance.values().firstOrNull { it.rawValue == rawValue }
    }
}
