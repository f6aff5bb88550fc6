/*
 * Starts wayline file generation in the background. createWaylineFile launches a coroutine on the
 * IO dispatcher, hands every argument in a different order to the inherited writeWaylineFile, and
 * returns at once. The caller gets the outcome only through completionHandler.
 */
package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class WaylineKMLGenerator() : WPMLGenerator() {


    open fun createWaylineFile(
        entries: List<WPMLEntry>
        , mission: MMEMission
        , filePath: String,
        droneEnumValue:String,
        droneSubEnumValue:String,
        payloadEnumVal:String,
        payloadSubEnumValue:String,
        payloadPositionIndex:String,
        isStraight : Boolean,
        completionHandler: (MMEError?) -> Unit) {

        // A new scope is built on each call and no Job is returned, so the only way for the caller
        // to learn the write has ended is through completionHandler.
        CoroutineScope(Dispatchers.IO).launch {
            writeWaylineFile(
                entries,
                filePath,
                completionHandler,
                mission,
                droneEnumValue,
                droneSubEnumValue,
                payloadEnumVal,
                payloadSubEnumValue,
                payloadPositionIndex,
                isStraight)
        }
    }

}
