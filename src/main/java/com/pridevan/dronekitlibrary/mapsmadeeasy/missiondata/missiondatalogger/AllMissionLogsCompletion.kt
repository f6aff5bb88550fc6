/*
 * Passes the given mission log list unchanged to the completion handler, within the calling
 * coroutine.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog

suspend fun allMissionLogsCompletion(completionHandler: (List<MissionDataLog>) -> Unit, logs: List<MissionDataLog>) {
    completionHandler(logs)
}
