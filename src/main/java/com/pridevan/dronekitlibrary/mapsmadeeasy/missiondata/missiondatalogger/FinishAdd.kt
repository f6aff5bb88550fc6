package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

//helper function to complete the add functions

internal suspend fun finishAdd (completionHandler: (MMEError?) -> Unit){

    // Passing null reports that the add finished without error.
    completionHandler(null)
}
