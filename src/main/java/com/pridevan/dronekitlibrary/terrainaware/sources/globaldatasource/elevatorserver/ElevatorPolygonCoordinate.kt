/*
 * One polygon point, sent as the JSON fields lat and lon.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorPolygonCoordinate(internal val lat: Double,
                                     internal val lon: Double)
