/*
 * Reports the absence of a CSVInfo by calling the completion handler with null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo

suspend fun csvInfoNullCompletion(completionHandler: (CSVInfo?) -> Unit) {
    completionHandler(null)
}
