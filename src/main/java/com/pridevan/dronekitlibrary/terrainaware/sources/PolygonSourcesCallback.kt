/*
 * Stores newly found data sources on the manager, then searches for nearby maps around the scanned
 * polygon. When the polygon has no center of mass, it reports the sorted sources to the delegate
 * instead.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon

class PolygonSourcesCallback (val thisRun: TerrainDataSourceManager,
                             val locArr: List<MMELocation>
) : (List<TerrainDataSource>) -> Unit {


    override fun invoke(dataSources: List<TerrainDataSource>) {


        thisRun.dataSources = dataSources


        // The polygon is built from a copy of the location list.
        val thisPoly = MMEPolygon(locArr.toMutableList())
        val centerPointOfScan = thisPoly.centerMass()

        // A null center means no region can be built, so the search for nearby maps is skipped.
        when (centerPointOfScan) {
            null -> {
                //just return them
                thisRun.delegate?.terrainDataSourcesFound(thisRun.sortSources(thisRun.dataSources))
            }
            else -> {
                Log.d("TESTINGTERRAIN","TerrainDataSourceManager: find near by maps because we found new data sources");
                val localReg = MMECoordinateRegion(thisPoly, centerPointOfScan)
                // The region combines the polygon with its center point.
                thisRun.nearByMaps.findNearByMaps(localReg, false)
            }
        }

    }
}
