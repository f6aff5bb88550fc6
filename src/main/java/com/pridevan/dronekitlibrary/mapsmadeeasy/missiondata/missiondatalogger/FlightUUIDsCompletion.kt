/*
 * Holds a list of UUIDs and hands it to the completion handler when invoked.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

internal class FlightUUIDsCompletion(
    private var completionHandler: ((List<String>) -> Unit),
    private var uuids: List<String>,
) {
    operator fun invoke() = completionHandler(uuids)
}
