/*
 * Inverted starting bounds (max -360, min 360) lie outside valid coordinates.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata

class CoordinateExtents {
    var maxLat = -360.0
    var minLat = 360.0
    var minLon = 360.0
    var maxLon = -360.0
}
