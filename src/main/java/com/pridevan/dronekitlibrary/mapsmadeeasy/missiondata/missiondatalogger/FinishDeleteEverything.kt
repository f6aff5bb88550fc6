package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

//helper function to complete deleting everything

internal suspend fun finishDeleteEverything (completionHandler: (MMEError?) -> Unit){

    // Passing null reports that deleting everything finished without error.
    completionHandler(null)
}
