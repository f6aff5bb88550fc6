/*
 * Callback that receives a collected list of flights.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

interface FlightCollectorDelegate{

    fun flightsCollected(flights: List<FlightInfo>)

}
