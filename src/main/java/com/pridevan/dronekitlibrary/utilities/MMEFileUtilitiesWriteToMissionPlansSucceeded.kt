/*
 * Reports a successful write by invoking the handler with a null error.
 */
package com.pridevan.dronekitlibrary.utilities

internal fun writeToMissionPlansSucceeded(
    completionHandler: completionHandlerMMEError
) {
    completionHandler.invoke(null)
}
