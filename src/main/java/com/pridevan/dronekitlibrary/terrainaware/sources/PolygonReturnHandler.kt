/*
 * Handles polygon data from the elevator server on a new IO coroutine. It gathers local terrain
 * sources, then passes them with that data, which may be null, to the manager's final fetch step
 * along with the caller's handler.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorPolygonReturnData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PolygonReturnHandler(
    private val locArr: List<MMELocation>,
    private val manager: TerrainDataSourceManager,
    private val completionHandler: (List<TerrainDataSource>) -> Unit
) : (ElevatorPolygonReturnData?) -> Unit {
    override fun invoke(data: ElevatorPolygonReturnData?) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = arrayListOf<TerrainDataSource>()
            if (locArr.isNotEmpty()) {
                // Only the first location is checked for local sources, and the results are copied
                // into the list before finishing.
                manager.getLocalTerrainDataSources(locArr.first()) {
                    for (source in it) {
                        list.add(source)
                    }
                    manager.finishFetchTerrainDataSources(data, list, completionHandler)
                }
            } else {
                // just continue, if no location is provided
                manager.finishFetchTerrainDataSources(data, list, completionHandler)
            }
        }
    }
}
