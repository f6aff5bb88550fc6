/*
 * Adds no handling of its own: the error string or null goes unchanged to the completion handler.
 */
package com.pridevan.version4.components.camera

internal class SetTheExposureModeHandler(private val completionHandler: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(error: String?) {
        completionHandler.invoke(error)
    }
}
