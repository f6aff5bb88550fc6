package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

// Objects that conform to this Interface can have their object function
// (updatedLocation) attached to the observer list in the LocationsManager
interface LocationManagerObserver {
    var name: String
    /**
     * Takes a non-null location; this interface offers no way to report a failure.
     */
    fun updatedLocation(newLoc: MMELocation)
}
