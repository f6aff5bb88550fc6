package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import kotlin.math.abs

/**
 * A -> B
 * Pathfollower except ALWAYS rotate on the STI
 */

class OrbitPathFollower(droneInit: MMEDrone,
                        pathLocsInit: List<PathLoc>,
                        missionInit: MMEMission
)
    :NormalSTIPathFollower(droneInit,pathLocsInit,missionInit){

    /**
     * Never passes through a target, so every waypoint is a stop, not only STIs.
     */
    override fun shouldMoveThroughTarget(index: Int): Boolean {
        return false
    }

    override fun findForwardFlyingOutputs(keepMoving: Boolean, acLoc: MMELocation, acHeading: Double, currentPath: List<PathLoc>){

        // currentPath needs at least two entries, because index 1 is read.
        val targetLoc =  currentPath[0]
        val nextTargetLoc = currentPath[1]

        var speed: Double = targetLoc.speed

        //Find the correct speed based on the override speed and how close we are to our override range
        if(overridingSpeed && overrideSpeed < speed){
            speed = overrideSpeed
        }

        //keep track of and all locations to check for crabbing onto target
        val allTargetLocs = mutableListOf(currentPath[0].originLoc, currentPath[1].originLoc)

        //find target heading based on the drones target location
        val targetHeading = GeoUtilities.getDegreeHeading(targetLoc.originLoc, nextTargetLoc.originLoc)

        //use a PID controller to find the correct roll value based on the drones distance from the path
        val rollOutput = findRollOutput(acLoc,allTargetLocs)

        //use a PID controller to find the correct pitch value based on speed and the drones distance from the target
        var pitchOutput: Double

        //setting velocity mode for both smooth conclusion of missions as well as Spots of interest
        if (keepMoving) {
            pitchOutput = findVPitchOutput(mutableListOf(currentPath[0].originLoc,currentPath[1].originLoc),acHeading,speed)
        } else {
            //we must slow down until we reach the destination
            pitchOutput = findVPitchOutputToStopAtTarget(acLoc,acHeading, allTargetLocs,speed)
        }

        val rawNextTargetAltitude = nextTargetLoc.altitude
        // With terrain adjustment, the result of findAltitudeOutput replaces the planned altitude.
        // Either value is also recorded as the last altitude.
        val terrainAltitude = if(mission.isTerrainAdjusted) findAltitudeOutput(acLoc,currentPath)
        else rawNextTargetAltitude

        //send the command to the drone
        var newCommand = VirtualCommand(pitchOutput, 0.0, rollOutput, terrainAltitude, 0.0, 0.0, targetHeading)

        // While stopped at a target, yaw follows the next waypoint's required heading instead of
        // the azimuth of the leg.
        if(isSTIRotating){
            newCommand = VirtualCommand(pitchOutput, 0.0, rollOutput, terrainAltitude, 0.0, 0.0, nextTargetLoc.droneHeadingToThisWaypoint)
        }

        // Pitch and roll are sent as velocities, while yaw is an absolute heading.
        newCommand.pitchIsVelocity = true
        newCommand.rollIsVelocity = true
        newCommand.yawIsVelocity = false

        setLastAltitudeValue(terrainAltitude)

        delegate?.newOutput(newCommand)
    }

    override fun targetLogic(
        acLoc: MMELocation,
        targetPathLoc: PathLoc,
        prevTargetPathLoc: PathLoc,
        acHeading: Double,
        acSpeed: Double
    ) {
        // Every target, STI or not, goes through the stop, photo and wait sequence.
        targetLogicSTI(acLoc, targetPathLoc, prevTargetPathLoc, acHeading, acSpeed)
    }

    //Turn at the target until the heading is correct
    override fun targetLogicSTI(
        acLoc: MMELocation,
        targetPathLoc: PathLoc,
        prevTargetPathLoc: PathLoc,
        acHeading: Double,
        acSpeed: Double
    ) {
        val droneToTargetDist = acLoc.distance(targetPathLoc.originLoc)

        // isSTIRotating makes this run once per target. Calls made during the timed delays do
        // nothing until the last timer clears the flag.
        if(droneToTargetDist < 1.0 && acSpeed < 0.2 && !isSTIRotating) {

            isSTIRotating = true

            // If the heading is more than 1 degree off the waypoint heading, an extra 3 s wait
            // comes before the photo so the turn can finish. That makes about 6 s per stop instead
            // of 3 s.
            if(abs(acHeading - targetPathLoc.droneHeadingToThisWaypoint) > 1){
                MMETimer().startDelay(3000){
                    drone.camera.takePhoto(true){ _->
                        //DO NOTHING
                    }
                    MMETimer().startDelay (3000) {
                        currentDistanceFlown = 0.0
                        // The target only advances after the delay, so the drone stays on this
                        // target while turning and taking the photo. pathLocs[currentTarget] needs
                        // a following entry to exist.
                        currentTarget++
                        delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
                        delegate?.newInputIndex(pathLocs[currentTarget - 1].targetVirtualWaypointIndex)
                        isSTIRotating = false
                    }
                }
            } else {
                drone.camera.takePhoto(true){ _->
                    //Do nothing here
                }

                MMETimer().startDelay (3000) {
                    Log.d("PathFollower","pathfollower: target STI logic: took photo and now continuining")
                    currentDistanceFlown = 0.0
                    currentTarget++
                    delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
                    delegate?.newInputIndex(pathLocs[currentTarget - 1].targetVirtualWaypointIndex)
                    isSTIRotating = false
                }
            }
        }
    }
}
