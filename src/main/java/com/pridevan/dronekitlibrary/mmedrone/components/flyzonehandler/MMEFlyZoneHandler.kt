package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

/**
 * Abstract FlyZone Handler
 * Inherits from MMEComponent.
 */
abstract class MMEFlyZoneHandler(activityInit: MMEActivity) : MMEComponent {
    var observers: MutableList<MMEFlyZoneHandlerObserver> = arrayListOf()
    var activity: MMEActivity = activityInit

    /**
     * Retrieve all fly zones around passed in location
     *
     * @param loc                the center location to search around
     * @param completionHandler  return completion handler with the zones or an error
     */
    abstract fun getAllZones(loc: MMELocation, completionHandler: (allFlyZones: List<MMEFlyZoneInformation>?, error: MMEError?) -> Unit)

    /**
     * The same observer may be added more than once and is then held in several entries.
     */
    fun add(observer: MMEFlyZoneHandlerObserver) {
        observers.add(observer)
    }

    /**
     * Removes only the first matching entry and does nothing if the observer is absent.
     */
    fun remove(observer: MMEFlyZoneHandlerObserver) {
        observers.remove(observer)
    }

    /**
     * Empties the list in place, so the same list object stays in observers.
     */
    fun removeAllObservers() {
        observers.removeAll(observers)
    }

    /// Reloads the fly zones
    abstract fun reloadFlyZones(completionHandler: (error: MMEError?) -> Unit)

    override fun disassemble() {
        super.disassemble()
    }
}
