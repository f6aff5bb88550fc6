/*
 * Declares a callback-based store for boundaries and boundary groups: every method returns nothing
 * and reports through a completion handler, adds and deletes hand back a nullable MMEError, and
 * lookups hand back records or lists. Every method except deleteAll also takes a shouldClose flag
 * that is passed straight to the implementation.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEBoundaryDB {
    fun addBoundary(boundary: MMEBoundaryInfo, shouldClose: Boolean, completionHandler: (error: MMEError?) -> Unit)
    fun addBoundaryGroup(boundaryGroup: MMEBoundaryGroupInfo, shouldClose: Boolean, completionHandler: (error: MMEError?) -> Unit)
    fun deleteAll(completionHandler: (error: MMEError?) -> Unit)
    fun deleteBoundary(boundary: MMEBoundaryInfo, shouldClose: Boolean, completionHandler: (error: MMEError?) -> Unit)
    fun deleteBoundaryGroup(boundaryGroup: MMEBoundaryGroupInfo, shouldClose: Boolean, completionHandler: (error: MMEError?) -> Unit)
    /**
     * Single lookups can hand back null, so callers must handle a missing record.
     */
    fun getBoundariesForGroup(groupUUID: String, shouldClose: Boolean, completionHandler: (boundaries: List<MMEBoundaryInfo>) -> Unit)
    fun getBoundary(uuidInit: String, shouldClose: Boolean, completionHandler: (info: MMEBoundaryInfo?) -> Unit)
    fun getBoundaryGroup(groupUUID: String, shouldClose: Boolean, completionHandler: (boundaryGroup: MMEBoundaryGroupInfo?) -> Unit)
    /**
     * The list lookups hand back a non-null list, so a lookup that finds nothing must report an
     * empty list rather than null.
     */
    fun getBoundaryGroups(shouldClose: Boolean, completionHandler: (boundaryGroups: List<MMEBoundaryGroupInfo>) -> Unit)
}
