package com.pridevan.dronekitlibrary.mapsmadeeasy

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEHeading3
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEVector3

class MMELocation {
    /**
     * coordinate - Coordinate component of location
     */
    var coordinate: MMECoordinate = MMECoordinate(0.0, 0.0)
    /**
     * altitude - Altitude component of location
     */
    var altitude: Double = 0.toDouble()
    /**
     * speed - speed of location
     */
    var speed: Double = 0.toDouble()


    /**
     * accuracy - accuracy of location
     */
    var accuracy: Double? = 0.0

    constructor(latInit: Double, lonInit: Double, altInit: Double) {
        coordinate = MMECoordinate(latInit, lonInit)
        altitude = altInit
    }

    constructor(coordinateInit: MMECoordinate, altInit: Double) {
        coordinate = coordinateInit
        altitude = altInit
    }

    /**
     * distance - Distance in meters to another location
     *
     * @param toLoc Location to calculate distance to
     */
    fun distance(toLoc: MMELocation): Double {
        // Only the coordinates are used; altitude, speed and accuracy play no part.
        if (isValid && toLoc.isValid) {
            val lat1 = coordinate.latitude * Math.PI / 180.0
            val lon1 = coordinate.longitude * Math.PI / 180.0
            val lat2 = toLoc.coordinate.latitude * Math.PI / 180.0
            val lon2 = toLoc.coordinate.longitude * Math.PI / 180.0

            // Haversine formula in radians. The result is a great-circle distance in meters on a
            // sphere of radius 6378100 m, so one degree of latitude comes to about 111,319 m.
            val _a = Math.sin((lat2 - lat1) / 2.0) * Math.sin((lat2 - lat1) / 2.0) +
                    Math.cos(lat1) * Math.cos(lat2) *
                    Math.sin((lon2 - lon1) / 2.0) * Math.sin((lon2 - lon1) / 2.0)

            val _c = 2 * Math.atan2(Math.sqrt(_a), Math.sqrt(1 - _a))

            val EARTH_RADIUS = 6378100.0

            return EARTH_RADIUS * _c
        }

        // Returns 0 when either location is invalid, including anything near 0,0. A 0 result
        // therefore does not prove the points coincide.
        return 0.0
    }

    fun isSameAs(loc: MMELocation): Boolean {
        return coordinate.isSameAs(loc.coordinate)
    }

    val isValid: Boolean get() {
        return coordinate.isValid
    }

    /**
     * Location reached after dist meters along azimuth (degrees from north), climbing at elevation
     * (degrees above the horizontal): the ground track is dist * cos(elevation) and the altitude
     * changes by dist * sin(elevation).
     */
    fun remoteLoc3D(dist: Double, azimuth: Double, elevation: Double): MMELocation {
        val radElevation = GeoUtilities.radianFrom(elevation)
        val loc = GeoUtilities.remoteLoc(this, dist * Math.cos(radElevation), azimuth)
        loc.altitude = altitude + dist * Math.sin(radElevation)
        return loc
    }

    /** Azimuth and elevation (degrees) of the straight line from this location to toLoc. */
    fun getAzimuthAndElevation(toLoc: MMELocation): MMEHeading3 {
        val elevation = GeoUtilities.degreeFrom(Math.atan2(toLoc.altitude - altitude, distance(toLoc)))
        return MMEHeading3(GeoUtilities.getDegreeHeading(this, toLoc), elevation)
    }

    /** Earth-centered, earth-fixed position in meters on the WGS84 ellipsoid. */
    fun toEarthCenteredEarthFixed(): MMEVector3 {
        val a = 6378137.0
        val e2 = 6.69437999014e-3
        val lat = GeoUtilities.radianFrom(coordinate.latitude)
        val lon = GeoUtilities.radianFrom(coordinate.longitude)
        val n = a / Math.sqrt(1.0 - e2 * Math.sin(lat) * Math.sin(lat))
        return MMEVector3((n + altitude) * Math.cos(lat) * Math.cos(lon),
            (n + altitude) * Math.cos(lat) * Math.sin(lon),
            (n * (1.0 - e2) + altitude) * Math.sin(lat))
    }
}
