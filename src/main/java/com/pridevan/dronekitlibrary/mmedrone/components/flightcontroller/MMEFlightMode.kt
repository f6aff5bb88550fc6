/*
 * Maps flight modes to integer codes: MMEFlightMode(3) looks up PROGRAMMED_FLIGHT, and an unknown
 * code such as 9 gives null.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

enum class MMEFlightMode (val rawValue: Int) {
    NEUTRAL(0),
    GO_HOME(1),
    LANDING(2),
    PROGRAMMED_FLIGHT(3),
    MANUAL_FLIGHT(4);

    companion object {
        operator fun invoke(rawValue: Int) = MMEFlightMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
