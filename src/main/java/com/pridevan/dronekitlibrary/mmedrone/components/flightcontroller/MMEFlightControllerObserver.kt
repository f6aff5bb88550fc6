package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 * Interface for all classes that need to be notified of flight controller updates
 */
interface MMEFlightControllerObserver {

    /**
     * Every callback has an empty default body, so an observer overrides only the updates it
     * needs.
     */
    fun flightControllerState(state: MMEFlightControllerState){}

    fun flightControllerMessage(message: String){}

    fun flightControllerGPSLock(loc: MMELocation){}

    fun flightControllerActiveFlightLoc(activeFlightLocation: MMELocation){}

    /**
     * Elapsed flight time is given in whole seconds.
     */
    fun flightControllerElapsedSeconds(elapsedFlightSeconds: Long){}

    fun flightControllerDistanceTravelled(distanceTravelled: Double){}

    fun flightControllerSmartRTHStateActivated(){}


}
