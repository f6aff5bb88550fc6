/*
 * Passed as the sync alert's cancel action; invoking it does nothing itself.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

internal object ShowAlertCancelNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
