/*
 * Declares an empty settings class with no members, state or behavior.
 */
package com.pridevan.mappilotproandroid.activities.settings

class LogOutStateMachine
