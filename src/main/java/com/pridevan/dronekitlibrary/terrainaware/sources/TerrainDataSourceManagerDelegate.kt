/*
 * Receives sorted terrain data source results and notice that a fetch is starting.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

interface TerrainDataSourceManagerDelegate {
    fun terrainDataSourcesFound (dataSources: List<TerrainDataSource>)

    fun terrainDataSourceStartFetch()
}
