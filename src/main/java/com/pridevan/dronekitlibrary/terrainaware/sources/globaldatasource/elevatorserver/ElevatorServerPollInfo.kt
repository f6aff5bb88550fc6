/*
 * JSON request body naming the location and session for a tile check.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorServerPollInfo(val lat: Double, val lon: Double, val data_source_id: String, val access_session_id: String)
