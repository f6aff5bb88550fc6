/*
 * Gives each mission kind a fixed integer code.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

enum class MMEMissionType(val rawValue: Int) {
    NORMAL(0),
    LINEAR(1),
    GRID(2),
    SAMPLING(3),
    SPOT(4),
    VERTICAL(5),
    ORBIT(6);

    companion object {
        /**
         * MMEMissionType(6) returns ORBIT; an unmatched code such as 7 returns null.
         */
        operator fun invoke(rawValue: Int) = MMEMissionType.values().firstOrNull { it.rawValue == rawValue }
    }
}
