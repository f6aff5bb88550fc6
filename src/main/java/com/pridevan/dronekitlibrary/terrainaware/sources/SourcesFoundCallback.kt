/*
 * Saves the found data sources on the manager, then reports them sorted to the delegate, if one is
 * set.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

class SourcesFoundCallback (val manager: TerrainDataSourceManager
): (List<TerrainDataSource>) -> Unit {

    override fun invoke(dataSources: List<TerrainDataSource>) {


        manager.dataSources = dataSources

        manager.delegate?.terrainDataSourcesFound(manager.sortSources(manager.dataSources))
    }
}
