/*
 * Account states with fixed integer codes. invoke maps a code back to its state and returns null
 * for any code not listed.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

enum class MMEDroneAccountState(val rawValue: Int){

    AUTHORIZED(0),
    NOT_AUTHORIZED(1),
    TOKEN_OUT_OF_DATE(2),
    NOT_LOGGED_IN(3),
    UNKNOWN(4);

    companion object {
        operator fun invoke(rawValue: Int) = MMEDroneAccountState.values().find{ it.rawValue == rawValue}
    }
}
