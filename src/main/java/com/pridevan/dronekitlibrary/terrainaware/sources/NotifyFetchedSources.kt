/*
 * Hands the given source list directly to the completion handler, unfiltered and unsorted.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

internal fun TerrainDataSourceManager.notifyFetchedSources(
    completionHandler: (List<TerrainDataSource>) -> Unit,
    someSources: List<TerrainDataSource>
) {
    completionHandler(someSources)
}
