/*
 * Receives the outcome of one flight post, with its flight and token.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

interface FlightCollectorPosterDelegate {
    fun flightPosted(initiated: Boolean, successfully: Boolean, flightInfo: FlightInfo, token: String)
}
