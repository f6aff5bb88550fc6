/*
 * Wraps a Google Maps Circle as a circle overlay and keeps its location alongside, so callers can
 * read loc. remove() deletes the circle from the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import com.pridevan.dronekitlibrary.MMECircleOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.google.android.gms.maps.model.Circle

class MMEGoogleCircleOverlay(locInit: MMELocation, circleInit: Circle) : MMECircleOverlay {
    /**
     * Setting loc does not move the drawn circle.
     */
    override var loc: MMELocation = locInit
    private var circle: Circle = circleInit

    override fun remove() {
        circle.remove()
    }
}
