/*
 * Passes the error string, or null, unchanged to the wrapped completion handler.
 */
package com.pridevan.version4.components.camera

internal class PhotoFileFormatHandler(private val completionHandler: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(error: String?) {
        completionHandler.invoke(error)
    }
}
