/*
 * Marks a Ninja request as SET or GET, and invoke maps 0 or 1, returning null otherwise.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

enum class NinjaCommandType(val rawValue: Int) {
    SET(0),
    GET(1);

    companion object {
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
