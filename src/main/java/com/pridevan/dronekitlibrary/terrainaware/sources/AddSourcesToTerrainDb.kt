/*
 * Registers the found sources in the application's terrain database. When that call reports back,
 * it starts a nearby-map search around the location, hands the sorted sources to the delegate and
 * completes with the session id.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateSpan
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData

internal fun TerrainDataSourceManager.addSourcesToTerrainDb(
    location: MMELocation,
    someSources: List<TerrainDataSource>,
    completionHandler: (String, MMEError?) -> Unit,
    data: ElevatorSessionData
) {
    val terrainDB = accountManager.application.terrainDB
    terrainDB.addDataSources(
        someSources,
        true,
        fun(e) {
            // The search region is centred on the given coordinate, with a span of 1.0 on each
            // axis.
            val region = MMECoordinateRegion(location.coordinate, MMECoordinateSpan(1.0, 1.0))
            nearByMaps.findNearByMaps(region, false)

            // dispatch completion
            delegate?.terrainDataSourcesFound(sortSources(someSources))
            // The callback's error value is not read, so completion always passes a null error.
            completionHandler(data.session_id, null)
        }
    )
}
