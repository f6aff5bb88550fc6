/*
 * Single orientation mode with code 0. invoke returns it for 0 and null for any other code.
 */
package com.pridevan.dronekitlibrary.mmedrone

enum class MMEFlightOrientationMode(val rawValue: Int) {

    AIRCRAFT_HEADING(0);

    companion object {
        operator fun invoke(rawValue: Int) = MMEFlightOrientationMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
