/*
 * Mutable record of one point on a path, holding its location, speed, altitude, distance to the
 * next point and the index of the virtual waypoint it targets.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

class PathLoc(locInit: MMELocation,
              speedInit : Double,
              altitudeInit : Double,
              dist : Double,
              targetVirtualWaypointIndexInit: Int
)
{
    var loc = locInit
    var distanceToNext = dist
    var targetVirtualWaypointIndex = targetVirtualWaypointIndexInit
    var speed = speedInit
    var altitude = altitudeInit
}
