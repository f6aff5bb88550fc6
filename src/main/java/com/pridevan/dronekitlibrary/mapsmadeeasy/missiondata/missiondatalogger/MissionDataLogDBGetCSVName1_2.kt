/*
 * Delivers a found CSV name, which may itself be null, to the handler on the main dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MissionDataLogDB.missionDataLogDBGetCSVNameFound(csvName: String?, completionHandler: (String?) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        completionHandler(csvName)
    }
}
