package com.pridevan.dronekitlibrary.mapsmadeeasy

class MMECoordinate {
    /**
     * latitude - Latitude value
     */
    var latitude: Double = 0.toDouble()
    /**
     * longitude - longitude value
     */
    var longitude: Double = 0.toDouble()

    constructor(latInit: Double, lonInit: Double) {
        latitude = latInit
        longitude = lonInit
    }

    /**
     * distance - Distance in meters between two coordinates
     *
     * @param toCoord Coordinate to calculate distance to
     */
    fun distance(toCoord: MMECoordinate): Double {
        val fromLoc = MMELocation(latitude, longitude, 0.0)
        val toLoc = MMELocation(toCoord.latitude, toCoord.longitude, 0.0)
        return fromLoc.distance(toLoc)
    }

    /**
     * isSameAs - Determines if two coordinates are the same in a very granular way (6 decimal places)
     *
     * @param coord Coordinate to compare with
     */
    fun isSameAs(coord: MMECoordinate): Boolean {
        // Strict tolerance of 0.000001 degrees on each axis, which is about 0.11 m of latitude.
        return Math.abs(coord.latitude - latitude) < 0.000001 && Math.abs(coord.longitude - longitude) < 0.000001
    }

    val isValid: Boolean get() {
        if (latitude < -90.0 || latitude > 90.0 ||
                longitude < -180.0 || longitude > 180.0) {
            return false
        }
        // Anything within 0.0001 degrees of 0,0 is rejected. A default MMECoordinate(0.0, 0.0)
        // therefore never counts as valid.
        if (Math.abs(latitude) < 0.0001 &&
                Math.abs(longitude) < 0.0001) {
            return false
        }
        // NaN fails every comparison above and so gets through both earlier checks. It has to be
        // tested on its own here.
        if (latitude.isNaN() || longitude.isNaN()) return false
        return true
    }
}
