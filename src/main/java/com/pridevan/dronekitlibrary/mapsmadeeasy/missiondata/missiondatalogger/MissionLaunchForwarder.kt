/*
 * Wraps a mission-log handler as a function that reposts each call onto the Main dispatcher
 * instead of running it on the caller's thread.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MissionLaunchForwarder(

    private var completionHandler: ((MissionDataLog) -> Unit),

    ) : ((MissionDataLog) -> Unit) {

    override fun invoke(it: MissionDataLog) {
        // Each call gets a fresh scope, so the caller returns before the handler has run.
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(it)
        }
    }
}
