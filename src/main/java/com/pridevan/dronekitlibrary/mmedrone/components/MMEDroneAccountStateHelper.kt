/*
 * Turns an account state into a fixed camel-case label. Each known state returns its own string,
 * and anything else falls through to "unknown".
 */
package com.pridevan.dronekitlibrary.mmedrone.components

class MMEDroneAccountStateHelper {

    companion object {

        fun getStringFrom(state: MMEDroneAccountState): String {
            if(state == MMEDroneAccountState.AUTHORIZED) {
                return "authorized"
            }
            if(state == MMEDroneAccountState.NOT_AUTHORIZED) {
                return "notAuthorized"
            }
            if(state == MMEDroneAccountState.TOKEN_OUT_OF_DATE) {
                return "tokenOutOfDate"
            }
            if(state == MMEDroneAccountState.NOT_LOGGED_IN) {
                return "notLoggedIn"
            }
            // Only UNKNOWN reaches this line, because the other four values all return earlier.
            return "unknown"

        }


    }
    
}
