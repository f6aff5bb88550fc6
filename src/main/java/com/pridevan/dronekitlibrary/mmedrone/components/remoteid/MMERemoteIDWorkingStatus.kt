/*
 * Remote ID working states, each keyed by an integer code that invoke looks up by rawValue.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remoteid

enum class MMERemoteIDWorkingStatus(val rawValue: Int) {
    IDLE(0),
    WORKING(1),
    LOCATION_LOST_ERROR(2),
    FIRMWARE_ERROR(3),
    UNKOWN_ERROR_STATUS(4),
    UNKOWN(-1);

    companion object {
        /**
         * Returns null for a code that matches no entry, such as 7, rather than UNKOWN.
         */
        operator fun invoke(rawValue: Int) = MMERemoteIDWorkingStatus.values().firstOrNull { it.rawValue == rawValue }
    }
}
