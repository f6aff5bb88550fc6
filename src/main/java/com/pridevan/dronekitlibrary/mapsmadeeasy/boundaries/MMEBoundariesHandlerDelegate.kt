/*
 * Callback interface receiving the result of a boundary fetch as a nullable MMEError.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEBoundariesHandlerDelegate {
    fun fetchedMMEBoundaries(error: MMEError?)
}
