/*
 * A singleton zero-argument action; calling it does nothing and returns Unit.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

internal object ImportMmeTokenNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
