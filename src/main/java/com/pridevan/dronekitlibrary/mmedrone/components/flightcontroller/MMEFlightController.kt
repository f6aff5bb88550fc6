/*
 * Declares the shared contract for flight controllers, which also observe the remote and the
 * simulator. Implementers hold the latest state and an observer list; handleDelegateUpdate stores
 * each incoming state and passes it to every observer. The height, radius, home and go-home
 * operations report back through callbacks rather than return values.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulatorObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteObserver

/*
MMEFlightController
--------------------
Contains functionality that is common to all flight controllers
* */

interface MMEFlightController : MMEComponent, MMERemoteObserver,
    MMESimulatorObserver {

    /**
     * Nullable; handleDelegateUpdate is the only method shown here that assigns it.
     */
    var state: MMEFlightControllerState?
    var flightModeVal: Int

    var observers: MutableList<MMEFlightControllerObserver>
    fun addFlightControllerObserver(observer: MMEFlightControllerObserver) {
        // Removing first keeps each observer listed at most once, so adding the same observer
        // twice still gives a single notification per update.
        removeFlightControllerObserver(observer) // only once listing is desired
        observers.add(observer)
    }

    fun removeFlightControllerObserver(observer: MMEFlightControllerObserver) {
        observers.remove(observer)
    }

    fun removeFlightControllerUIObservers() {
        // Drops only the observers whose isUIObserver is true and leaves the rest registered.
        observers.removeAll { o: MMEFlightControllerObserver -> o.isUIObserver }
    }

    fun handleDelegateUpdate(stateInit: MMEFlightControllerState) {

        // State and flightModeVal are written before the observers run, so an observer that reads
        // them back sees the new values.
        state = stateInit
        flightModeVal = stateInit.flightMode.rawValue

        for (observer in observers) {
            observer.flightControllerState(stateInit)
        }

    }

    fun getMaxFlightHeight(callback: (Double, String) -> Unit)

    fun setMaxFlightHeight(maxHeight: Double, callBack: (String) -> Unit)

    fun getMaxFlightRadius(callback: (Double, String) -> Unit)

    fun setMaxFlightRadiusInMeters(radiusInMeters: Double, callBack: (String) -> Unit)

    fun getMaxFlightRadiusLimitation(callback: (Boolean, String) -> Unit)

    fun setMaxFlightRadiusLimitation(enabled: Boolean, callBack: (String) -> Unit)


    fun getGoHomeHeight(callback: (Double, String) -> Unit)

    fun setGoHomeHeightInMeters(heightInMeters: Double, callBack: (String) -> Unit)

    fun getHomeLocation(callback: (MMELocation, String) -> Unit)

    fun setHomeLocation(location: MMELocation, callBack: (String) -> Unit)

    fun startGoHome(callBack: (String) -> Unit)

    fun fetchSerialNumber(callBack: (String, String) -> Unit)

}
