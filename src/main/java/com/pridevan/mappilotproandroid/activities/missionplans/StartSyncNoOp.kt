package com.pridevan.mappilotproandroid.activities.missionplans

/**
 * A no-argument callback that does nothing, for callers that require a function.
 */
internal object StartSyncNoOp : () -> Unit {
    override fun invoke() {
    }
}
