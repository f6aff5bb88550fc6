package com.pridevan.mappilotproandroid.activities.missionplans

/**
 * Shared empty action; invoking it does nothing.
 */
internal object ShowAlertSecondNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
