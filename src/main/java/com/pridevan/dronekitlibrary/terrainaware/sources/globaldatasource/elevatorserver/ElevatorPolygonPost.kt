/*
 * The request body: the polygon points plus the access session id, as JSON.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorPolygonPost(internal val coordinates: List<ElevatorPolygonCoordinate>,
                            internal val access_session_id: String)
