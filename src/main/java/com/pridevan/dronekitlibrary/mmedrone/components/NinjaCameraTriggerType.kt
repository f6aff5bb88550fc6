/*
 * Camera trigger modes keyed by raw value, so NinjaCameraTriggerType(1) gives AUTOMATIC and an
 * unknown value gives null.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

enum class NinjaCameraTriggerType (val  rawValue: Int) {

    MANUAL(0),
    AUTOMATIC(1);

    companion object {
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
