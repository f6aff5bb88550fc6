/*
 * Links a mutable list of photo strings to one flight UUID and one mission UUID.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

data class PhotoRangeLog(
    var flightUUID:      String,
    var missionUUID:     String,
    var photos:          MutableList<String>
)
