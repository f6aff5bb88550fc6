/*
 * Produces a wayline file by handing the entries, mission and drone values to WaylineFileWriter on
 * a background coroutine.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WaylineRC2KMLGenerator : WaylineKMLGenerator() {

    override fun createWaylineFile(entries: List<WPMLEntry>,
                                   mission: MMEMission,
                                   filePath : String,
                                   droneEnumValue: String,
                                   droneSubEnumValue: String,
                                   payloadEnumVal: String,
                                   payloadSubEnumValue: String,
                                   payloadPositionIndex: String,
                                   isStraight: Boolean,
                                   completionHandler: (MMEError?) -> Unit) {
        // The work runs on the IO dispatcher in a new scope, so this method returns before the
        // file is written. Callers hear of completion only through completionHandler.
        CoroutineScope(Dispatchers.IO).launch {
        // Inside launch, this refers to the CoroutineScope, so the label is needed to pass the
        // generator.
        WaylineFileWriter(
            entries,
            this@WaylineRC2KMLGenerator,
            filePath,
            completionHandler,
            mission,
            droneEnumValue,
            droneSubEnumValue,
            isStraight
        ).write()
        }
    }

}
