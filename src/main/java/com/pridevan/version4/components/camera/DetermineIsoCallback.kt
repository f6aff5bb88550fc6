/*
 * A singleton handler that takes an optional error message and ignores it.
 */
package com.pridevan.version4.components.camera

internal object DetermineIsoCallback : (String?) -> Unit {
    override operator fun invoke(it: String?) {}
}
