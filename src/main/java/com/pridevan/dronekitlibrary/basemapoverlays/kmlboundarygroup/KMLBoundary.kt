/*
 * Holds one named KML shape as its locations, an Int type and its owning group. A closing point
 * that repeats the first is dropped, so each vertex appears once.
 */
package com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

class KMLBoundary(locsInit:MutableList<MMELocation>, typeInit:Int, titleInit:String, groupInit: KMLBoundaryGroup) {

    var locs: MutableList<MMELocation> = arrayListOf()
    var type = 0
    var title = ""
    var group : KMLBoundaryGroup

    init {
        locs = locsInit
        if (locsInit.count() > 1) {
            //if boundary starts and ends with same coordinates, remove the last one
            if (locs.first().isSameAs(locs.last())) {
                // locs refers to the caller's list, so that list itself loses its last element.
                locs.removeLast()
            }
        }
        type = typeInit
        title = titleInit
        group = groupInit
    }

}
