/*
 * Pairs each fly zone shape with an integer code, so a shape can be read back from its number.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler

enum class MMEFlyZonePolygonType(val rawValue: Int) {
    POLYGON(0),
    CYLINDER(1);

    companion object {
        /**
         * Any code other than 0 or 1 returns null.
         */
        operator fun invoke(rawValue: Int): MMEFlyZonePolygonType? {
            return MMEFlyZonePolygonType.values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
