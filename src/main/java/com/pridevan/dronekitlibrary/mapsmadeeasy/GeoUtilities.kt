/*
 * Great-circle geometry and unit conversions for MMELocation, kept in a stateless companion
 * object. remoteLoc gives the destination from a start, a distance in meters and a bearing, and
 * getDegreeHeading gives the bearing between two points. findCenterLine, getBoundingSquare and
 * getCrosshairs build point lists from remoteLoc. Callers pass degrees, which are converted to
 * radians for the trigonometry and back.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

open class GeoUtilities {
    companion object {
        fun findCenterLine(locations: MutableList<MMELocation>, heading: Double, com: MMELocation): MutableList<MMELocation>? {
            // Takes the largest distance from com and stretches it by 1.5, then goes that far
            // along heading and, by a negative distance, the opposite way. A farthest distance of
            // 200 gives ends 300 out on each side, and an empty list puts both ends at com.
            var maxDistance = 0.0

            for (location in locations) {
                val distance = location.distance(com)

                if (distance > maxDistance) {
                    maxDistance = distance
                }
            }

            //  Create a line reaching 50% beyond the farthest location on both sides
            maxDistance *= 1.5

            return       mutableListOf<MMELocation>(remoteLoc(com, maxDistance, heading), remoteLoc(com, (-1 * maxDistance), heading))
        }

        fun getBoundingSquare(centerLoc: MMELocation): MutableList<MMELocation> {
            // The corners sit 500 m out on the diagonals, so each side is about 707 m. The first
            // corner is repeated at the end to close the ring.
            var corner1 = remoteLoc(centerLoc, 500.0, 45.0)
            var corner2 = remoteLoc(centerLoc, 500.0, 135.0)
            var corner3 = remoteLoc(centerLoc, 500.0, 225.0)
            var corner4 = remoteLoc(centerLoc, 500.0, 315.0)
            var c1 = MMELocation(corner1.coordinate.latitude, corner1.coordinate.longitude, 0.0)
            var c2 = MMELocation(corner2.coordinate.latitude, corner2.coordinate.longitude, 0.0)
            var c3 = MMELocation(corner3.coordinate.latitude, corner3.coordinate.longitude, 0.0)
            var c4 = MMELocation(corner4.coordinate.latitude, corner4.coordinate.longitude, 0.0)

            return mutableListOf<MMELocation>(c1,c2,c3,c4,c1)

        }

        fun getCrosshairs(cpt: MMELocation, heading: Double, size: Double) : MutableList<MMELocation>{
            val reverse = fixDegree(heading - 180.0)
            val left = fixDegree(heading + 90.0)
            val front = fixDegree(heading)
            val right = fixDegree(heading - 90)

            // Nine points alternate between cpt and an arm end, so one polyline draws all four
            // arms; with heading 10 the arms point to 190, 100, 10 and 280.
            return mutableListOf<MMELocation>(cpt,remoteLoc(cpt,size,reverse),cpt,remoteLoc(cpt,size,left),cpt,remoteLoc(cpt,size,front),cpt,remoteLoc(cpt,size,right), cpt)
        }

        fun metersPerSecondFrom(mph: Double): Double {
            // 2.23694 mph per m/s; 10 mph gives about 4.47 m/s.
            return mph / 2.23694
        }

        fun mphFrom(metersPerSecond: Double): Double {
            return (metersPerSecond * 2.23694)
        }

        fun rateFrom(overlapInit: Double): Double {
            var overlap : Double = overlapInit
            // The sign of overlap is dropped, so the denominator is at least 100 and the result
            // lies in (0, 100]; 60 gives 62.5.
            if (overlap < 0) {
                overlap = -overlap
            }
            return (10000 / (overlap + 100))
        }

        fun overlapFrom(rateInit: Double) : Double {
            // 62.5 gives −160 + 100 = −60; rateFrom ignores the sign, so rateFrom(−60) is again
            // 62.5.
            return -(10000 / rateInit) + 100
        }

        fun feetFrom(meters: Double): Double {
            return (meters * 3.2808)
        }

        fun mileFromFeet(feet: Double): Double {
            return (feet / 5280.0)
        }

        fun mileFromMeter(meter: Double): Double {
            return (meter / 1609.34)
        }

        // Location reached from locA after dist meters along degBearing on a great circle

        fun remoteLoc(locA: MMELocation, dist: Double, degBearing: Double): MMELocation {
            // Great-circle destination on a sphere of radius 6378100 m. The longitude is not
            // wrapped, so results near ±180 can fall outside that range, and the altitude is
            // always 0.0.
            val radBearing = radianFrom(degBearing)
            val radLat = radianFrom(locA.coordinate.latitude)
            val radLon = radianFrom(locA.coordinate.longitude)

            val earthRadius : Double = 6378100.0

            val radDist = dist / earthRadius

            val radLatD = asin(sin(radLat) * cos(radDist) + cos(radLat) * sin(radDist) * cos(radBearing))

            val x  = cos(radDist) - sin(radLat) * sin(radLatD)
            val y  = sin(radBearing) * sin(radDist) * cos(radLat)

            val radLonD = radLon + atan2(y, x)

            return MMELocation(degreeFrom(radLatD), degreeFrom(radLonD), 0.0)
        }


        fun updateCourse(courseDegree: Double, loc: MMELocation): MMELocation {
            return MMELocation(loc.coordinate, loc.altitude)
        }



// Radian angle to degree

        fun degreeFrom(radianInit: Double): Double {
            return radianInit * 180.0 / PI
        }

// degree angle to radian

        fun radianFrom(degreeInit: Double): Double {
            return degreeInit * PI / 180.0
        }

//  Between 0 and 360 on the circle

        fun fixDegree(headingInit: Double): Double {
            var heading = headingInit

            // If MathUtilities.FMOD leaves a negative remainder, adding 360 moves it into range; a
            // remainder of −90 becomes 270.
            heading = MathUtilities.FMOD(heading, 360.0)
            if (heading < 0) heading += 360.0

            return heading
        }

//    Between 0 and 2*Pi on the circle


        fun fixRadian(headingInit: Double): Double {
            var heading = headingInit
            heading = MathUtilities.FMOD(heading, 2 * PI)
            if (heading < 0) heading += 2 * PI

            return heading
        }

// Bring a heading above 180 into the -180 to 180 range

        fun findOn180scale(angleInit: Double): Double {
            var angle : Double = angleInit

            // Only angles above 180 change; 270 gives (810 % 360) − 180 = −90. Angles below −180
            // pass through unchanged.
            if (angle > 180.0) {
                angle = ((angle + 540.0) % 360.0) - 180.0
            }
            return angle
        }

// return heading between 0 and 360

        fun findOn360Scale(angleInit: Double): Double {
            var angle = angleInit
            // Adds 360 once, so −90 gives 270 but −400 gives −40, and values over 360 are left as
            // they are.
            if (angle < 0) {
                angle += 360
            }
            return angle
        }

// Heading in degrees from one location to another

        fun getDegreeHeading(fromLocA: MMELocation, toLocB: MMELocation): Double {
            // Initial great-circle bearing: atan2 yields −180..180 degrees, which fixDegree maps
            // to 0..360.
            val lat1 = radianFrom(fromLocA.coordinate.latitude)
            val long1 = radianFrom(fromLocA.coordinate.longitude)
            val lat2 = radianFrom(toLocB.coordinate.latitude)
            val long2 = radianFrom(toLocB.coordinate.longitude)
            val dLon = (long2 - long1)

            val y = sin(dLon) * cos(lat2)
            val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)

            return GeoUtilities.fixDegree(GeoUtilities.degreeFrom(atan2(y, x)))
        }

        // This method will return the change in heading between two heading angles.
        // It includes negative values on the circle.
        fun getHeadingDiff(initial: Double, d: Double): Double {
            // A heading outside 0..360 gives 0. Results lie in (−180, 180], with opposite headings
            // giving +180. From 350 to 10 the raw −340 becomes 20, and from 10 to 350 it becomes
            // −20.
            if (initial > 360.0 || initial < 0.0) {
                return 0.0
            }
            if (d > 360.0 || d < 0.0) {
                return 0.0
            }

            val diff = d - initial

            val absDiff = Math.abs(diff)

            if (absDiff > 180.0) {
                if (d > initial) {
                    return absDiff - 360.0
                }
                return 360.0 - absDiff
            } else if (absDiff == 180.0) {
                return absDiff
            }

            return diff
        }

        // unit conversion
        fun inchFrom(centimeter: Double): Double {
            // 0.393701 inch per centimeter; centimeterFrom divides by the same factor.
            return 0.393701 * centimeter
        }

        fun centimeterFrom(inch: Double): Double {
            return inch / 0.393701
        }
    }
}
