/*
 * Holds the media files matched to one flight, along with the mission and flight identifiers,
 * start and end date strings, and start location. matchMediaFilesToMissionDataLogs fills
 * fileCollection, which keeps the list that was passed in rather than a copy.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.mediamanager

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile

open class MMEFlightMediaCollection(collection: MutableList<MMEMediaFile>, missionUUIDInit: String, flightUUIDInit: String,
                               start: String, end: String, startLocInit: MMELocation)
{
    var fileCollection: MutableList<MMEMediaFile> = collection
    var flightUUID: String = flightUUIDInit
    var missionUUID: String = missionUUIDInit
    var startDateStr: String = start
    var endDateStr: String = end
    var startLoc: MMELocation = startLocInit
}
