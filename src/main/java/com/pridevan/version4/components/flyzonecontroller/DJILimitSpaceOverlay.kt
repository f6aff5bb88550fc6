package com.pridevan.version4.components.flyzonecontroller

import dji.common.flightcontroller.flyzone.FlyZoneInformation

class DJILimitSpaceOverlay(limitSpaceInit: FlyZoneInformation) {
    /**
     * Declared as a var, so the fly zone held can be replaced after construction.
     */
    var limitSpaceInfo             : FlyZoneInformation = limitSpaceInit

    /****************************************************************************
     * overlaysForFlyZoneSpace
     *
     * Description: Builds no overlays for the given fly zone space yet.
     *
     * Parameters: aSpace ... A given fly zone space
     ****************************************************************************/

    fun overlaysForFlyZoneSpace( aSpace: FlyZoneInformation): Unit {
    }
}
