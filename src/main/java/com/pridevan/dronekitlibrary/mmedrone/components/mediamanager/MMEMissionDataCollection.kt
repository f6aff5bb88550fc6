/*
 * Flattens a mission's per-flight media collections into one list of file info entries, each
 * tagged with its mission and flight IDs and a running index, and takes the mission's start and
 * end labels from the first and last flights. All the derived fields are filled once in init.
 * Later changes to the lists do not update them.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.mediamanager

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile

open class MMEMissionDataCollection(missionUUIDInit:String, flightCollection:MutableList<MMEFlightMediaCollection>, xResInit:Int, yResInit:Int) {

    var flightMediaCollection:MutableList<MMEFlightMediaCollection> = flightCollection
    var missionUUID:String = missionUUIDInit
    /**
     * Stays "--:--" when flightCollection is empty; the same goes for endDateStr.
     */
    var startDateStr:String = "--:--"
    var endDateStr:String = "--:--"
    var xRes: Int = xResInit
    var yRes: Int = yResInit
    var mediaFileCollection = mutableListOf<MMEMediaFileInfo>()

    var totalFileCount:Int = 0


    init {

        if (flightCollection.isNotEmpty()) {
            startDateStr = flightCollection[0].startDateStr
        }
        flightCollection.lastOrNull()?.also {
            endDateStr = it.endDateStr
        }


        mediaFileCollection = mutableListOf()


        // The counter is shared by all flights, so indices run mission-wide: flights with 3 and 2
        // files give indices 0 to 4.
        var fileCounter = 0
        flightCollection.forEach { flightInfo ->

            var missionUUIDStr:String = flightInfo.missionUUID
            val flightUUIDStr:String = flightInfo.flightUUID
            totalFileCount+=flightInfo.fileCollection.size

            flightInfo.fileCollection.forEach { file: MMEMediaFile ->
                val item = MMEMediaFileInfo(missionUUIDStr, flightUUIDStr, file, fileCounter)
                mediaFileCollection.add(item)

                fileCounter++
            }
        }
    }
}
