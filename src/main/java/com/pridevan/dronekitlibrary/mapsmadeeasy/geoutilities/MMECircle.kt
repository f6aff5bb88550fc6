/*
 * Models a map circle as a center location plus a radius in meters. It gives the plane area and
 * circumference, and tests containment by distance from the center.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

class MMECircle {

    var center: MMELocation
    var radiusMeters: Double //In meters
    var strokeColor: Int = 0
    var fillColor: Int = 0

    constructor(centerInit: MMELocation, radiusMetersInit: Double) {
        center = centerInit
        radiusMeters = radiusMetersInit
    }

    fun area(): Double {
        return Math.PI * radiusMeters * radiusMeters
    }

    fun circumference(): Double {
        return 2.0 * Math.PI * radiusMeters
    }

    fun containsLocation(loc: MMELocation): Boolean{

        // The comparison is strict, so a location exactly radiusMeters away counts as outside.
        if(loc.distance(center) < radiusMeters){
            return true
        }else{
            return false
        }
    }

}
