/*
 * Callbacks a handler uses to report connection outcomes, each passing the handler itself.
 * finishedBuild calls only the connected and construction-denied callbacks.
 */
package com.pridevan.dronekitlibrary.mmedrone

public interface MMEDroneHandlerObserver {

    fun droneHandlerConnected(droneInit:MMEDrone, handler: MMEDroneHandler)

    fun droneHandlerDeniedForConstruction(errorMessage: String,handler: MMEDroneHandler)

    fun droneHandlerDeniedForInternet(handler: MMEDroneHandler)

    fun droneHandlerDeniedForTimeOut(handler: MMEDroneHandler)

    fun droneHandlerDisconnected(handler: MMEDroneHandler)
}
