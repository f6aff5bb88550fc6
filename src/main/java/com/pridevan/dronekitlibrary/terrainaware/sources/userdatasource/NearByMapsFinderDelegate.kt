/*
 * Callback for a nearby-map search whose maps list is never null, paired with an optional error.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface NearByMapsFinderDelegate {
    fun foundNearByMaps(maps: List<UserMap>, error: MMEError?)
}
