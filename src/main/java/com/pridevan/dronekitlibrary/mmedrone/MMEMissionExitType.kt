/*
 * Mission exit reasons keyed by integer code. invoke returns the matching reason, or null when no
 * code matches.
 */
package com.pridevan.dronekitlibrary.mmedrone

enum class MMEMissionExitType(val rawValue: Int){

    GO_HOME(0),
    MANUAL_TAKE_OVER(1),
    BATTERY_TIMER(2);

    companion object {
        operator fun invoke(rawValue: Int) = MMEMissionExitType.values().firstOrNull { it.rawValue == rawValue }
    }
}
