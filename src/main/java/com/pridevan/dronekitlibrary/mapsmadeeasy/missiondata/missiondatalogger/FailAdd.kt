/*
 * Reports a failed add by passing the handler a build error made with the application resources
 * held by the given database.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogger

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

//helper function for errors

internal suspend fun failAdd (db: MissionDataLogDB, completionHandler: (MMEError?) -> Unit){

    completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, db.application.resources))
}
