/*
 * A () -> Unit object whose invoke does nothing and returns Unit.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

internal object ShowAlertThirdNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
