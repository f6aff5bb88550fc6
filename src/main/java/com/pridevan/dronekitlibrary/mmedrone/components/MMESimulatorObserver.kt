/*
 * Simulator notifications for start, stop, flying-state changes and location updates, each with an
 * empty default body.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMESimulatorObserver {
    fun simulatorStarted(message: String?) { }
    fun simulatorStopped(message: String?) { }
    fun simulatorUpdatedFlyingState(flyingState: Boolean) { }
    fun simulatorUpdatedLocation(simLocation: MMELocation) { }
}
