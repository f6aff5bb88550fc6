/*
 * Fail-safe modes keyed by integer code. invoke maps a code back to its mode.
 */
package com.pridevan.dronekitlibrary.mmedrone

enum class MMEFailSafeMode(val rawValue: Int) {

    GO_HOME(0),
    LANDING(1),
    HOVER(2),
    UNKNOWN(3);

    companion object {
        /**
         * Codes with no match, such as 7, return null rather than UNKNOWN.
         */
        operator fun invoke(rawValue: Int) = MMEFailSafeMode.values().firstOrNull { it.rawValue == rawValue }
    }
}
