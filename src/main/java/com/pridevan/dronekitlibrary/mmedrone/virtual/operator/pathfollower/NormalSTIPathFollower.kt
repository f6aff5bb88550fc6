/*
 * Targets flagged isSTI go to the STI target routine and are always stopped at. Every other target
 * keeps NormalPathFollower's behaviour.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

/**
* A --> B
 *   stops at target and rotates on STIs
* */
open class NormalSTIPathFollower(droneInit: MMEDrone, pathLocsInit: List<PathLoc>, missionInit: MMEMission) : NormalPathFollower(droneInit,pathLocsInit,missionInit) {

    ///////////////////////////////////////Overrides/////////////////////////////////////////
    override fun targetLogic(
        acLoc: MMELocation,
        targetPathLoc: PathLoc,
        prevTargetPathLoc: PathLoc,
        acHeading: Double,
        acSpeed: Double
    ) {
        // The isSTI flag is checked per target, so one path can mix STI and ordinary targets.
        if(targetPathLoc.isSTI){
            targetLogicSTI(acLoc, targetPathLoc, prevTargetPathLoc, acHeading, acSpeed)
        } else {
            super.targetLogic(acLoc, targetPathLoc, prevTargetPathLoc, acHeading, acSpeed)
        }
    }

    /**
     * An index past the end of pathLocs skips the STI check and is left to the parent to decide.
     */
    override fun shouldMoveThroughTarget(index: Int): Boolean {
        //Stop at spots of interest!
        return if(index < pathLocs.size && pathLocs[index].isSTI){
            false
        } else {
            super.shouldMoveThroughTarget(index)
        }
    }

}
