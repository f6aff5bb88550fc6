/*
 * Handles the result of starting an access session for a mission plan. It stores the returned
 * session ID on the manager. Then it either reports the already known sources or starts a source
 * lookup over the mission area.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class MissionLoadSessionCallback(                                     private val manager: TerrainDataSourceManager,
                                 private val missionPlan: MissionPlan): (String, MMEError?) -> Unit {


    override fun invoke(accessID: String, e:MMEError?) {

        // The ID is stored before the error is checked, so it is recorded whether or not the
        // session succeeded.
        manager.currentAccessSessionID = accessID;

        //----------------------------------------------------------------------------------------
        //if this was unsuccessful, just report the current data sources to the delegate,
        //otherwise look up the data sources for the mission area
        //----------------------------------------------------------------------------------------
        val delegate = manager.delegate
        // On an error, the sources held on the manager are reported again after sorting.
        if (e != null && delegate != null) {
            delegate.terrainDataSourcesFound(manager.sortSources(manager.dataSources))
        } else {
            // The lookup area is the polygon's points followed by the home point, when a home
            // point is set.
            val loc = mutableListOf<MMELocation>()
            loc += missionPlan.polygon
            missionPlan.home?.let { loc.add(it) }
            manager.getTerrainDataSources(loc);
        }


    }
}
