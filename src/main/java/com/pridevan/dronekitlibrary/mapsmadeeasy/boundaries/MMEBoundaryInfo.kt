/*
 * Turns a polygon of coordinate pairs into MMELocation points at zero altitude, and keeps the name
 * and identifiers alongside.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 *  MMEBoundaryInfo
 *  Boundary polygon with its locations
 */

open class MMEBoundaryInfo(polygonInit: List<List<Double>>?, nameInit: String?, uuidInit: String?, groupUUIDInit: String?) {

    var polygon: List<List<Double>>?
    var locs: MutableList<MMELocation>?
    var name: String?
    var uuid: String?
    var groupUUID: String?

    init {
        name = nameInit
        uuid = uuidInit
        groupUUID = groupUUIDInit
        locs = mutableListOf<MMELocation>()
        polygon = polygonInit

        polygon?.forEach {
            // Entries that are not exactly two numbers are skipped silently, so locs can be
            // shorter than polygon.
            if (it.size == 2) {
                val loc = MMELocation(it[0], it[1], 0.0)
                locs?.add(loc)
            }
        }

        // With [[1,2],[3,4],[1,2]], the three parsed locations shrink to two when isSameAs matches
        // the ends.
        val loc1 = locs?.firstOrNull()
        val loc2 = locs?.lastOrNull()

        // Drop the closing point when the polygon repeats its first location
        if (loc1 != null && loc2 != null && loc1.isSameAs(loc2)) {
            val last = locs?.removeLast()
        }
    }
}
