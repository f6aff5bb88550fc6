/*
 * Defines a removable polygon overlay whose vertices are kept in locs.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMEPolygonOverlay {
    var locs: MutableList<MMELocation>

    fun remove()

}
