/*
 * Base station location modes keyed by integer codes; invoke returns null for any code outside 0
 * to 2.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

enum class MMERTKBaseStationLocationType(val rawValue: Int) {
    AUTO(0),
    MANUAL(1),
    UNKOWN(2);

    companion object {
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
