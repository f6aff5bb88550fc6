package com.pridevan.dronekitlibrary.mmedrone.virtual

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 * Receives the operator's commands, target changes and path-finding failures.
 */
interface VirtualControllerOperatorDelegate {
    fun failureToFindPath()
    fun newVirtualPIDOutput(virtualCommand: VirtualCommand)
    fun newTargetLoc(targetLoc : MMELocation)
    fun newTargetIndex(index : Int)
}
