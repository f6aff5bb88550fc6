/*
 * Sorts terrain data sources by name in descending order, so "Bravo" comes before "Alpha".
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

class DescendingByNameComparator : Comparator<TerrainDataSource>{
    override fun compare(first: TerrainDataSource, second: TerrainDataSource): Int {
        return compareValues(second.name, first.name)
    }
}
