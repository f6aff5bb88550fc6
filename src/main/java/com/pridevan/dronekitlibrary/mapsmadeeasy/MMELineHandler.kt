/*
 * Builds two-point lines from a pair of locations by pushing endpoints outward along the bearing
 * between them, using GeoUtilities headings and remote-location offsets.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

class MMELineHandler {
    companion object {
        /**
         * Each end moves length away from the other, so the result extends the segment beyond both
         * ends.
         */
        fun createLineAway(locA: MMELocation, locB: MMELocation, length: Double): List<MMELocation> {
            val headingFromAtoB = GeoUtilities.getDegreeHeading(locA, locB)
            val headingFromBtoA = GeoUtilities.getDegreeHeading(locB, locA)
            return mutableListOf(GeoUtilities.remoteLoc(locA, length, headingFromBtoA), GeoUtilities.remoteLoc(locB, length, headingFromAtoB))
        }

        /**
         * Keeps locA fixed and extends the segment only past locB.
         */
        fun createLine(locA: MMELocation, locB: MMELocation, length: Double): List<MMELocation> {
            val headingFromAtoB = GeoUtilities.getDegreeHeading(locA, locB)
            return mutableListOf(locA, GeoUtilities.remoteLoc(locB, length, headingFromAtoB))
        }

    }
}
