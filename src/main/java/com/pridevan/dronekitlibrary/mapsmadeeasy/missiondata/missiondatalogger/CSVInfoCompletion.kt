/*
 * Reads the element held by the shared reference at call time and passes it to the handler.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo
import kotlin.jvm.internal.Ref

suspend fun csvInfoCompletion(completionHandler: (CSVInfo?) -> Unit, csvInfo: Ref.ObjectRef<CSVInfo>) {
    completionHandler(csvInfo.element)
}
