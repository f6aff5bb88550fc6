/*
 * Declares the callbacks an overlay sends: readiness with an optional error, and tile estimates
 * for each zoom level.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEOverlayDelegate {

    fun overlayReady(overlay: MMEOverlay?, error: MMEError?)
    fun calculated(estimates: Map<String, Int>)
}
