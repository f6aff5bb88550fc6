/*
 * Contract for one log-out step: holds its machine, started by go.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

interface LogOutState {
    var machine: LogOutStateMachine
    fun go()
}
