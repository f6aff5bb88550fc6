/*
 * Callers here pass either a group list or an error, never both.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEBoundaryGroupsFetchDelegate {
    fun fetchedGroups(groups: List<MMEBoundaryGroupInfo>?, error: MMEError?)
}
