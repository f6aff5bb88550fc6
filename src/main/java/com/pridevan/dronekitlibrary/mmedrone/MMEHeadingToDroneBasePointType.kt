/*
 * Base point types for a heading, keyed by integer code. invoke maps 0 or 1 to a type and returns
 * null for any other code.
 */
package com.pridevan.dronekitlibrary.mmedrone

enum class MMEHeadingToDroneBasePointType(val rawValue: Int){

    USING_RC(0),
    USING_AIRCRAFT_HP(1);

    companion object {
        operator fun invoke(rawValue: Int) = MMEHeadingToDroneBasePointType.values().firstOrNull { it.rawValue == rawValue }
    }
}
