/*
 * The parsed reply body: the listed data sources and a detail string.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorPolygonReturnData(
    internal val data_sources: List<ElevatorDataSource>,
    internal val detail: String)
