/*
 * Reports a CSV removal as finished by calling the handler with no error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal class RemoveCSVCompletion(private var completionHandler: ((MMEError?) -> Unit)) {
    operator fun invoke() = completionHandler(null)
}
