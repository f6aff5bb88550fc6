/*
 * Reports a failed CSV name lookup by passing null to the handler on the main dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MissionDataLogDB.missionDataLogDBGetCSVNameFailed(completionHandler: (String?) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(null)
    }
}
