/*
 * Callbacks through which a path follower reports new commands, target locations, input indexes
 * and the end of the path.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

interface PathFollowerDelegate
{
    fun newOutput(newCommand : VirtualCommand)
    fun finishedPath()
    fun newTargetLoc(loc: MMELocation)
    fun newInputIndex(index : Int)
}
