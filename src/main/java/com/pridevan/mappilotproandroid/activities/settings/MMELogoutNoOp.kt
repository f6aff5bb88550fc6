/*
 * Callable that takes no arguments and does nothing when invoked.
 */
package com.pridevan.mappilotproandroid.activities.settings

object MMELogoutNoOp: () -> Unit {
    override fun invoke() {}
}
