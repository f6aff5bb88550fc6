/*
 * Maps drone handler connection states to fixed integer codes.
 */
package com.pridevan.dronekitlibrary.mmedrone

enum class MMEDroneHandlerStatus(val rawValue: Int) {
    NEUTRAL(0), REGISTERING(1), SEARCHING(2), CONSTRUCTION(3), DENIED_TIME_OUT(4),
    DENIED_FAILED_REGISTRATION(5), DENIED_UNREACHABLE(6), DENIED_CONSTRUCTION(7),
    CONNECTED_TO_ONLY_REMOTE(8), CONNECTED_TO_AIRCRAFT(9);

    companion object {
        /**
         * Lets callers write MMEDroneHandlerStatus(9); an unknown code gives null.
         */
        operator fun invoke(rawValue: Int): MMEDroneHandlerStatus? = entries.firstOrNull { it.rawValue == rawValue }
    }
}
