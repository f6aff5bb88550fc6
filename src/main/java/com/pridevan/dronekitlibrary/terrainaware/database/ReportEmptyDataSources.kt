/*
 * Gives completionHandler a freshly created empty mutable list, so the handler receives an empty
 * list rather than null.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

suspend fun reportEmptyDataSources(completionHandler: (List<TerrainDataSource>) -> Unit) {
    val sources = mutableListOf<TerrainDataSource>()
    completionHandler(sources)
}
