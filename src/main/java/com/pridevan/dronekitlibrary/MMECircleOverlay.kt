/*
 * Overlay contract with a settable location and a remove() call.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface MMECircleOverlay {
    fun remove()
    var loc: MMELocation
}
