package com.pridevan.dronekitlibrary.mmedrone.virtual

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

open class VirtualWaypoint(locInit: MMELocation, speedInit: Double, headingInit: Double) {

    open var loc: MMELocation = locInit
    open var speed: Double = speedInit
    open var heading: Double = headingInit

    /**
     * Target index given to path points built on the leg leaving this waypoint.
     */
    open var nextCornerVWIndex = 0

}
