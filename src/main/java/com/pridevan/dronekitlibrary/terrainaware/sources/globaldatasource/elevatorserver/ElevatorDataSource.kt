/*
 * One entry in the data_sources list of the polygon check reply; every field arrives as a String.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

data class ElevatorDataSource(
    val name: String,
    val id: String,
    val gsd_cm: String,
    val collected: String,
    val display_order: String,
    val agency: String
)
