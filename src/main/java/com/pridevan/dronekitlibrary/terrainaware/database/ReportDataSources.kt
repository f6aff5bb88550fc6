/*
 * Hands the given sources list, not a copy, straight to completionHandler on the calling
 * coroutine, without switching dispatcher.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.reportDataSources(completionHandler: (List<TerrainDataSource>) -> Unit,
                                             sources: MutableList<TerrainDataSource>) {
    completionHandler(sources)
}
