package com.pridevan.dronekitlibrary.mmedrone.virtual

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 * Receives the operator's commands, target changes, path-finding failures and the start of
 * virtual control.
 */
interface VirtualControllerOperatorDelegate {
    fun failureToFindPath()
    fun newVirtualPIDOutput(virtualCommand: VirtualCommand)
    fun newTargetLoc(targetLoc : MMELocation)
    fun newTargetIndex(index : Int)
    fun startingVirtualControl()
    fun startingVirtualControlCompleted(error: String?)
}
