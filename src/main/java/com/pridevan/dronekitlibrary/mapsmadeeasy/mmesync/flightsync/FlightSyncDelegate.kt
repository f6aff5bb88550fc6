/*
 * Interface for callbacks that report flight sync progress counts and, at completion, a nullable
 * error.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface FlightSyncDelegate {
    fun flightSyncUpdate(current: Int, expected: Int, recentCSVName: String?)
    fun flightSyncCompleted(error: MMEError?)
}
