/*
 * Wraps a Google Maps Polyline as a polyline overlay together with its locations. remove() erases
 * the line from the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import com.pridevan.dronekitlibrary.MMEPolylineOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.google.android.gms.maps.model.Polyline

class MMEGooglePolylineOverlay(googlePolylineInit: Polyline, locsInit: List<MMELocation>) :
    MMEPolylineOverlay {
    /**
     * A new mutable copy of locsInit. Editing it leaves the caller's list alone and does not
     * redraw googlePolyline.
     */
    override var locs: MutableList<MMELocation> = locsInit.toMutableList()
    private var googlePolyline: Polyline = googlePolylineInit

    override fun remove() {
        googlePolyline.remove()
    }
}
