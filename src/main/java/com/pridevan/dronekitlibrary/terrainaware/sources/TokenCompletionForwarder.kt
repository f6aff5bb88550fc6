/*
 * Forwards each received list of terrain sources unchanged to the wrapped completion handler.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

class TokenCompletionForwarder(
    private val completionHandler: (List<TerrainDataSource>) -> Unit
) : (List<TerrainDataSource>) -> Unit {
    override fun invoke(it: List<TerrainDataSource>) {
        completionHandler(it)
    }
}
