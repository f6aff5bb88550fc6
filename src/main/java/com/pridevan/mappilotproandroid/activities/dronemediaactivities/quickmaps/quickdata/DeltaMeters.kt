package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata

/**
 * Keeps each degree difference next to its length in meters. All values start at zero.
 */
class DeltaMeters {
    var deltaLat = 0.0          // difference in decimal degrees latitude
    var deltaLon = 0.0          // difference in decimal degrees longitude
    var deltaLatMeters = 0.0    // difference in meters latitude
    var deltaLonMeters = 0.0    // difference in meters longitude
}
