/*
 * Callable that accepts an optional MMEError and ignores it entirely.
 */
package com.pridevan.mappilotproandroid.activities.settings

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

object Listeners46ErrorNoOp: (MMEError?) -> Unit {
    override fun invoke(mmeError: MMEError?) {}
}
