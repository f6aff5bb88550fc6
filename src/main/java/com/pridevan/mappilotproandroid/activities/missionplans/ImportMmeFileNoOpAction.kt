/*
 * A shared zero-argument action whose invoke does nothing and returns Unit.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

internal object ImportMmeFileNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
