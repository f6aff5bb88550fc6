/*
 * Callable that takes no arguments and does nothing when invoked.
 */
package com.pridevan.mappilotproandroid.activities.settings

object Listeners37NoOp: () -> Unit {
    override fun invoke() {}
}
