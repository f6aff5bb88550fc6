package com.pridevan.dronekitlibrary.terrainaware.sources

/**
 *
 * Sorts the TerrainDataSource items by name in descending order
 *
 */

class DescendingByNameSortedComparator  : Comparator<TerrainDataSource>{
    override fun compare(first: TerrainDataSource, second: TerrainDataSource): Int {

        // Same ordering as DescendingByNameComparator: arguments swapped for descending name
        // order.
        return compareValues(second.name, first.name)

    }
}
