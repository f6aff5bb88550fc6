/*
 * Pairs each reason for a fly zone's restriction with an integer code, numbered 0 to 24 with no
 * gaps.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler

enum class MMEFlyZoneReason(val rawValue: Int) {
    AIRPORT(0),
    SPECIAL(1),
    MILITARY(2),
    COMMERCIAL_AIRPORTS(3),
    PRIVATE_COMMERCIAL_AIRPORTS(4),
    RECREATIONAL_AIRPORTS(5),
    PRIVATE_RECREATIONAL_AIRPORTS(6),
    CLASS_B_AIR_SPACE(7),
    CLASS_C_AIR_SPACE(8),
    CLASS_D_AIR_SPACE(9),
    CLASS_E_AIR_SPACE(10),
    HELIPORT(11),
    NATIONAL_PARKS(12),
    NOAA(13),
    PARCEL(14),
    POWER_PLANT(15),
    PRISON(16),
    SCHOOL(17),
    STADIUM(18),
    PROHIBITED_SPECIAL_USE(19),
    RESTRICTED_SPECIAL_USE(20),
    TEMPORARY_FLIGHT_RESTRICTIONS(21),
    NUCLEAR_POWER_PLANT(22),
    UNPAVED_AIRPORT(23),
    /**
     * UNKNOWN is an ordinary constant with code 24; an unmatched code does not map to it.
     */
    UNKNOWN(24);

    companion object {
        /**
         * Returns the first constant whose code matches, so 21 gives TEMPORARY_FLIGHT_RESTRICTIONS
         * and 25 gives null.
         */
        operator fun invoke(rawValue: Int): MMEFlyZoneReason? {
            return MMEFlyZoneReason.values().firstOrNull { it.rawValue == rawValue }
        }
    }

}
