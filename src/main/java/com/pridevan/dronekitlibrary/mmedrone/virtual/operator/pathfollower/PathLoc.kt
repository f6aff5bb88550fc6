package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 * when flying a mission no wayOriginLoc remains constant, to remove knowledge of this there should be something that fulfils it to make the logic to. I use the PathLoc
 */

class PathLoc(locInit: MMELocation, speed: Double, altitude: Double, distanceToNext: Double, targetVirtualWaypointIndex: Int, droneHeadingToThisWaypoint: Double, flySidewaysToThisWaypoint: Boolean, ascendToThisWaypoint: Boolean){
    var originLoc = locInit
    var distanceToNext = distanceToNext
    var targetVirtualWaypointIndex = targetVirtualWaypointIndex
    var speed = speed
    var altitude = altitude
    var droneHeadingToThisWaypoint = droneHeadingToThisWaypoint
    /**
     * Starts as not-STI with a 0 heading. The constructor takes neither, so both are set after
     * construction.
     */
    var isSTI = false
    var stiHeadingDeg: Double = 0.0
    var flySidewaysToThisWaypoint = flySidewaysToThisWaypoint
    var ascendToThisWaypoint = ascendToThisWaypoint
}
