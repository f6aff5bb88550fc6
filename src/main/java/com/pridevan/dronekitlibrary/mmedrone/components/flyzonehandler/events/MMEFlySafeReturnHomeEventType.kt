/*
 * Lists return-home event kinds, each with a distinct integer code counting up from zero.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.events

enum class MMEFlySafeReturnHomeEventType(val rawValue: Int) {
    NEAR_NO_FLY_ZONE(0),
    CROSS_NO_FLY_ZONE(1),
    UNKNOWN(2);
}
