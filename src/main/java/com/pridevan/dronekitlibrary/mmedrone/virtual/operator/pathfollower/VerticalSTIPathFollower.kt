/*
 * Makes the vertical path follower treat STI path-locs specially: targetLogic sends an isSTI
 * target to targetLogicSTI and passes any other target to the parent, and shouldMoveThroughTarget
 * forbids flying through an STI target.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission

/**
 * This class represents a vertical path and virtual waypoint execution.
 */
class VerticalSTIPathFollower(droneInit: MMEDrone, pathLocsInit: List<PathLoc>, missionInit: MMEMission) :
    VerticalPathFollower(droneInit, pathLocsInit, missionInit) {

    override fun targetLogic(
            acLoc:              MMELocation,
            targetPathLoc:      PathLoc,
            prevTargetPathLoc:  PathLoc,
            speed:              Double,
            altChange:          Double
    ){
        if (targetPathLoc.isSTI){
            targetLogicSTI(acLoc, targetPathLoc, prevTargetPathLoc, speed, altChange)
            return
        } else{ // move onto the shared code controlling regular path-locs
            super.targetLogic(acLoc, targetPathLoc, prevTargetPathLoc, speed, altChange)
        }
    }

    override fun shouldMoveThroughTarget(targetIndex: Int) : Boolean {
        if (targetIndex < pathLocs.size) {
            val nextTarget: PathLoc = pathLocs[targetIndex]

            // An STI target is never flown through, whatever the parent would decide. An index at
            // or past the end of pathLocs skips this check and goes to the parent.
            if (nextTarget.isSTI) return false
        }
        return super.shouldMoveThroughTarget(targetIndex)
    }


}
