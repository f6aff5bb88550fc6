/*
 * Stores a completion handler with a list of CSVInfo; run hands that same list object to the
 * handler unchanged.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo

internal class UniqueMissionCsvInfosCallbackB(private val completionHandler: (csvInfos: MutableList<CSVInfo>) -> Unit, private val csvInfos: MutableList<CSVInfo> ){
    fun run() {
        completionHandler(csvInfos)
    }
}
