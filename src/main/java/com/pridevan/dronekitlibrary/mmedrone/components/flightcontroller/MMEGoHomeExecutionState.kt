/*
 * Lists the phases of a return-to-home run, each paired with a fixed integer code.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

enum class MMEGoHomeExecutionState(val rawValue: Int)  {
    NOT_EXECUTING(0),
    TURN_DIRECTION_TO_HOME_POINT(1),
    GO_UP_TO_HEIGHT(2),
    AUTO_FLY_TO_HOME_POINT(3),
    GO_DOWN_TO_GROUND(4),
    BRAKING(5),
    BYPASSING(6),
    COMPLETED(7);

    companion object{
        /**
         * Finds the constant by a linear search over all values, so an unknown code such as 8 or
         * -1 gives null.
         */
        operator fun invoke(rawValue: Int): MMEGoHomeExecutionState? {
            return values().firstOrNull{it.rawValue == rawValue}
        }
    }
}
