/*
 * Callable with no arguments whose invoke body is empty, so nothing happens.
 */
package com.pridevan.mappilotproandroid.activities.settings

object Listeners50NoOp: () -> Unit {
    override fun invoke() {}
}
