/*
 * Holds one mission waypoint's location, height and speed, taken from the constructor, plus
 * nullable links to the next and previous waypoints and three photo flags that start false.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

open class MMEWaypoint(locInit: MMELocation, heightInit: Double, speedInit: Double) {
    internal var loc: MMELocation = locInit
    internal var height = 0.0
    internal var speed = 0.0
    internal var nextWaypoint: MMEWaypoint? = null
    internal var prevWaypoint: MMEWaypoint? = null
    internal var takingPhotosOnInterval = false
    internal var takePhotoAtWaypoint = false
    internal var shouldStopForPhotoAtWaypoint = false

    init {
        this.height = heightInit
        this.speed = speedInit
    }
}
