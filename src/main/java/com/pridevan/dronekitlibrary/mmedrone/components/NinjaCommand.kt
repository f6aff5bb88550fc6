/*
 * Ninja command kinds keyed by raw value, so NinjaCommand(2) yields IMAGE_INTERVAL and an
 * unmatched value yields null.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

enum class NinjaCommand (val rawValue: Int) {
    DISTANCE_INTERVAL(0),
    AUTOMATIC_IMAGING(1),
    IMAGE_INTERVAL(2);

    companion object {
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
