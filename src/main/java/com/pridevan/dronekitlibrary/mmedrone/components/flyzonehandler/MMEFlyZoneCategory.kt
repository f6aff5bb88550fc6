/*
 * Pairs each fly zone category with a fixed integer code, so a category can be stored as a number
 * and read back.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler

enum class MMEFlyZoneCategory(val rawValue: Int) {
    WARNING(0),
    AUTHORIZATION(1),
    RESTRICTED(2),
    ENHANCED_WARNING(3),
    UTMISS_REGULATION(4),
    UTMISS_LAW_ALLOW(5),
    UNKNOWN(6);

    companion object {
        /**
         * Lets callers write MMEFlyZoneCategory(code); a code no constant holds, such as 7,
         * returns null.
         */
        operator fun invoke(rawValue: Int): MMEFlyZoneCategory? {
            return MMEFlyZoneCategory.values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
