/*
 * Receives fetched boundaries, or null boundaries with an MMEError when the fetch fails.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEBoundaryGroupFetchDelegate {
    fun fetchedBoundaries(boundaries: List<MMEBoundaryInfo>?, error: MMEError?)
}
