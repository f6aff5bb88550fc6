/*
 * Enumerates tip kinds with integer codes 0 to 10, each equal to its position in the declaration.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

enum class MMEFlySafeTipEvent(val rawValue: Int) {
    TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS(0),
    TAKE_OFF_IN_HEIGHT_LIMIT_ZONE(1),
    TAKE_OFF_IN_WARNING_AREA(2),
    TOUCH_NO_FLY_ZONE(3),
    TOUCH_AUTHORIZATION_ZONE(4),
    REACH_MAXIMUM_FLIGHT_HEIGHT(5),
    RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE(6),
    AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE(7),
    ENTER_LIMIT_HEIGHT_AREA(8),
    COLLISION_WITH_LIMIT_HEIGHT_AREA_SOON_IN_WHITE_LIST_VALID_AREA(9),
    /**
     * Codes are written explicitly, so a kind added before UNKNOWN leaves its 10 unchanged but
     * needs a code not already in use.
     */
    UNKNOWN(10);
}
