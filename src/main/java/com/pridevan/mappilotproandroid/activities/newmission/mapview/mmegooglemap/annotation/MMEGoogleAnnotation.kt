/*
 * Ties a map annotation to a Google Maps Marker; location, name, rotation and tag are plain
 * fields. Changing them here does not move or turn the marker. Only remove() acts on the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.google.android.gms.maps.model.Marker

class MMEGoogleAnnotation(locInit:MMELocation, markerInit:Marker, nameInit:String): MMEAnnotation {
    var marker:Marker = markerInit
    override var loc: MMELocation = locInit
    override var name: String = nameInit
    override var rotationRAD: Double = 0.0
    override var tag: Int? = null
    override fun remove() {
        marker.remove()
    }
}
