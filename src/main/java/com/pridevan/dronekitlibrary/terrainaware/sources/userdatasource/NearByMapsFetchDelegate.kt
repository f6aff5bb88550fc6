/*
 * Receives a nearby-maps fetch outcome: either a list with a null error, or null maps with an
 * error, plus the requested region and DEM flag echoed back.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface NearByMapsFetchDelegate {
    fun fetchedNearByMaps(maps: List<UserMap>?, region: MMECoordinateRegion,
                          error: MMEError?, forDEM: Boolean)
}
