/*
 * Converts between integer metering-mode codes and enum constants via rawValue.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEMeteringMode(val rawValue: Int) {
    CENTER(0),
    AVERAGE(1),
    REGION(2),
    UNKNOWN(3);

    companion object {
        /**
         * Code 3 gives UNKNOWN, but negative codes or codes above 3 give null.
         */
        operator fun invoke(rawValue: Int): MMEMeteringMode? =
            MMEMeteringMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
