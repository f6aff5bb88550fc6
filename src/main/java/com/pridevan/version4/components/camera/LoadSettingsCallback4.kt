/*
 * A singleton handler that takes an optional error message and ignores it.
 */
package com.pridevan.version4.components.camera

internal object LoadSettingsCallback4 : (String?) -> Unit {
    override operator fun invoke(it: String?) {}
}
