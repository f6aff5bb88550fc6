/*
 * Request body for the home-location update; Gson uses these snake_case property names as JSON
 * keys.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorSourcePost(
        internal val lat: Double,
        internal val lon: Double,
        internal val user_uuid: String,
        internal val username: String
)
