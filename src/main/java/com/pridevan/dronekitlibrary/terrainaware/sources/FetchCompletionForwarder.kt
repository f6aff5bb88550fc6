/*
 * Wraps a sources callback as a function object that passes each list straight through.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

class FetchCompletionForwarder(
    private val completionHandler: (List<TerrainDataSource>) -> Unit
) : (List<TerrainDataSource>) -> Unit {
    override fun invoke(it: List<TerrainDataSource>) {
        completionHandler(it)
    }
}
