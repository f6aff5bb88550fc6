/*
 * Defines a removable polyline overlay whose points are kept in locs.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMEPolylineOverlay {
    var locs: MutableList<MMELocation>

    fun remove()
}
