package com.pridevan.dronekitlibrary.mmeannotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 * Maps Made Easy Annotation (aka Marker) interface
 */
interface MMEAnnotation {
    /**
     * Image points keep seconds since 1970 here; boundary markers without one are skipped.
     */
    var tag: Int?
    var name: String
    var loc: MMELocation
    var rotationRAD: Double

    fun remove() {}
}
