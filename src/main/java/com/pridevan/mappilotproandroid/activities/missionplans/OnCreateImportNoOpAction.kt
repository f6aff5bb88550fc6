/*
 * An object usable as a () -> Unit action whose invoke has no effect.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

internal object OnCreateImportNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
