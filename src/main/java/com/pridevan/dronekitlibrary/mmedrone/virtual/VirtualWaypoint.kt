/*
 * Holds one grid point of a mission: its location, speed, yaw toward it, spacing between images
 * and flags for sideways, ascending or STI legs; every property is open and mutable.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

open class VirtualWaypoint(locInit: MMELocation, speedInit: Double, headingInit: Double) {

    open var loc: MMELocation = locInit
    open var speed: Double = speedInit
    open var yawAngleToThisWaypoint: Double = headingInit
    open var distancePerImage: Double = 0.0
    // vertical and stop-to-image legs
    open var flySidewaysToThisWaypoint = false
    open var ascendToThisWaypoint = false
    open var isSTI = false
    open var stiCourseDeg: Double = 0.0

    /**
     * Secondary constructor for image-taking legs: heading defaults to 0.0 and distancePerImage is
     * set after the primary constructor runs.
     */
    constructor(loc: MMELocation, speed: Double, distancePerImage: Double, heading: Double = 0.0) : this(loc, speed, heading) {
        this.distancePerImage = distancePerImage
    }

    open var nextCornerVWIndex = 0

}
