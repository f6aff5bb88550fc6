/*
 * Enumerates serious-warning kinds with integer codes 0 to 5 that match declaration order.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

enum class MMEFlySafeSeriousWarningEvent(val rawValue: Int) {
    IN_NO_FLY_ZONE(0),
    IN_LIMIT_HEIGHT_AREA(1),
    IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING(2),
    IN_UNLOCKED_AUTHORIZATION_ZONE(3),
    HAVE_THREE_MIN_WILL_APPLY_TFRS(4),
    UNKNOWN(5);
}
