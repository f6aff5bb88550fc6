/*
 * Kinds of login operation with distinct rawValues from 0 to 12; invoke maps a raw value back to
 * its constant.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

enum class MMELoginType(val rawValue: Int) {
    TERRAIN_AWARE_LOGIN(0),
    MISSION_SHARING_LOGIN(1),
    MISSION_OPERATION_LITE(2),
    MAP_PILOT_OPERATION(3),
    TAG_PILOT_OPERATION(4),
    AG_OPERATION(5),
    FILE_SYNC_OPERATION(6),
    MISSION_PLAN_SYNC_OPERATION(7),
    QUICK_MAP_OPERATION(8),
    INVALID_TOKEN_REFRESH(9),
    INVALID_TOKEN_TERRAIN_REFRESH(10),
    SUBSCRIPTION_MISMATCH(11),
    MME_FILE_IMPORT_OPERATION(12);
    companion object {
        /**
         * Searches the constants in order, so an unknown value such as 13 gives null.
         */
        operator fun invoke(rawValue: Int) = values().find { it.rawValue == rawValue }
    }
}
