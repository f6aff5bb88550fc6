/*
 * Passes the stored photo names to the completion handler when invoked.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

internal class PhotoNamesCompletion(private var completionHandler: (List<String>) -> Unit, private var photoNames: List<String>) {
    operator fun invoke() = completionHandler(photoNames)
}
