/*
 * Wraps a Google Maps Polygon as a polygon overlay together with its list of locations. remove()
 * deletes the polygon from the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import com.pridevan.dronekitlibrary.MMEPolygonOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.google.android.gms.maps.model.Polygon

class MMEGooglePolygonOverlay(googlePolygonInit: Polygon, locsInit: List<MMELocation>) :
    MMEPolygonOverlay {
    var googlePolygon: Polygon = googlePolygonInit
    /**
     * A new mutable copy, so later changes to the caller's list don't reach locs, and edits to
     * locs don't reshape googlePolygon.
     */
    override var locs: MutableList<MMELocation> = locsInit.toMutableList()

    override fun remove() {
        googlePolygon.remove()
    }
}
