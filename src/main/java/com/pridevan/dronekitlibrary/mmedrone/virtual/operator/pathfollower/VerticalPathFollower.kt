/*
 * Flies a leg in phases chosen on each output call. It climbs when the next PathLoc asks to
 * ascend. Otherwise it turns in place to the first PathLoc's heading, then slides sideways or
 * flies forward to the target. needsToRotate and rotateCount carry the turn phase across calls,
 * and targetLogic resets them on every arrival so each new leg starts by turning again.
 * isSTIRotating, set by targetLogicSTI for its two 3 s timed steps, switches the sideways heading
 * to stiHeadingDeg until the target advances.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import kotlin.math.abs

/**
A.  /
   BC

A --> B
   \ C
    /

 This portion of the flight plan comes with two checkpoints B and C. B requires the drone to
 orient the drone to face the next checkpoint. C requires the drone to turn to the heading required.
 **/

open class VerticalPathFollower(droneInit: MMEDrone,
                                pathLocsInit: List<PathLoc>,
                                missionInit: MMEMission
):
    NormalSTIPathFollower(droneInit, pathLocsInit, missionInit) {
    ///////////////////////////////////////// Variables /////////////////////////////////////////
    private var needsToRotate = true

    /**
     * Counts output calls whose heading was within 2 degrees of the wanted heading; the turn phase
     * ends only after more than 20 such calls.
     */
    private var rotateCount = 0
    ///////////////////////////////////// Overrides /////////////////////////////////////
    override fun targetLogic(
        acLoc: MMELocation,
        targetPathLoc: PathLoc,
        prevTargetPathLoc: PathLoc,
        acHeading: Double,
        acSpeed: Double
    ) {
        val droneToTargetDist = acLoc.distance(targetPathLoc.originLoc)

        Log.d(
            "TestingClara",
            "VerticalPathFollower: targetLogic(): droneToTargetDist < $droneToTargetDist" +
                    " and acSpeed is $acSpeed. " +
                    "NewTarget = ${currentTarget + 1},dist = ${abs(acLoc.altitude - targetPathLoc.originLoc.altitude)}" )

        // Arrival needs all three at once: distance under 1.0, speed under 0.1 and an altitude gap
        // under 0.6. For example, a drone 0.5 away and stopped but 0.8 low keeps its current
        // target.
        if (droneToTargetDist < 1.0
            && acSpeed < 0.1
            && abs(acLoc.altitude - targetPathLoc.originLoc.altitude) < 0.6
        ) {
            Log.d(
                "TestingBush",
                "VerticalPathFollower: targetLogic(): droneToTargetDist < 3 and acSpeed is < 0.2. " +
                        "NewTarget = ${currentTarget + 1} We just reached waypoint")

            // Advancing before notifying means newTargetLoc gets the new target and newInputIndex
            // gets the waypoint index of the one just reached.
            currentTarget++
            currentDistanceFlown = 0.0
            delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
            delegate?.newInputIndex(pathLocs[currentTarget - 1].targetVirtualWaypointIndex)
            // Resetting both fields makes findForwardFlyingOutputs turn in place again at the
            // start of the next leg.
            rotateCount = 0
            needsToRotate = true
        }
    }

    override fun targetLogicSTI(
        acLoc: MMELocation,
        targetPathLoc: PathLoc,
        prevTargetPathLoc: PathLoc,
        acHeading: Double,
        acSpeed: Double
    ) {

        val droneToTargetDist = acLoc.distance(targetPathLoc.originLoc)

        // The !isSTIRotating check stops repeated calls during the pause from starting more timer
        // chains.
        if (droneToTargetDist < 3.0 && acSpeed < 0.2 && !isSTIRotating) {
            Log.d(
                "TestingBush",
                "VerticalPathFollower: targetLogicSTI(): droneToTargetDist < 3 and acSpeed is < 0.2. Take Photo and Rotate!"
            )
            // While true, findSidewaysFlyingOutput points the drone at the target's stiHeadingDeg
            // instead of the leg heading.
            isSTIRotating = true

            // The photo is taken 3 s after the drone settles, and the target advances 3 s after
            // that, so the STI costs at least 6 s.
            MMETimer().startDelay(3000) {
                drone.camera.takePhoto(true) { _ ->
                    //DO NOTHING

                }
                MMETimer().startDelay(3000) {
                    Log.d(
                        "TestingBush",
                        "VerticalSTIFollower: target STI logic: took photo and now continuing.  NewTarget = ${currentTarget + 1}"
                    )
                    currentDistanceFlown = 0.0
                    currentTarget++
                    delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
                    delegate?.newInputIndex(pathLocs[currentTarget - 1].targetVirtualWaypointIndex)
                    // Clearing the flag only after the advance lets the next STI trigger again.
                    isSTIRotating = false
                }
            }
        }
    }

    /**
     * The branches are checked in priority order: ascent first, then the turn phase, then
     * sideways, then forward flight.
     */
    override fun findForwardFlyingOutputs(
        keepMoving: Boolean,
        acLoc: MMELocation,
        acHeading: Double,
        currentPath: List<PathLoc>
    ) {
        if (currentPath[1].ascendToThisWaypoint) {
            Log.d("TestingChange", "VerticalPathFollower: ascending...")
            // The ascent is aimed at currentPath[1], while the turn phase below aims at
            // currentPath[0].
            super.findAscentFlyingOutput(acLoc, acHeading, currentPath[1])
        } else if (needsToRotate) {
            Log.d("TestingChange", "VerticalPathFollower: needsToRotate, which is ascending...")
            //use the super function to fly straight up while rotating
            if (headingDifference(
                    GeoUtilities.fixDegree(currentPath[0].droneHeadingToThisWaypoint),
                    GeoUtilities.fixDegree(acHeading)
                ) < 2.0
            ) {
                // headingDifference wraps around 360, so 359 and 1 count as 2 apart and do not yet
                // pass the under-2 test.
                Log.d(
                    "TESTINGBUSH",
                    "acHeading $acHeading != ${currentPath[0].droneHeadingToThisWaypoint}, " +
                            "isn't right ($rotateCount) yet for sideways, " +
                            "switch to find ascent flying to put"
                )
                // One aligned reading is not enough. The heading must pass the test on 21 calls in
                // total, counted since the last arrival, before the phase ends.
                rotateCount++
                if(rotateCount > 20){
                    needsToRotate = false
                }
            }
            // The ascent output is sent on every call of this phase, whether or not the heading
            // has lined up yet.
            findAscentFlyingOutput(acLoc, acHeading, currentPath[0])
        } else if (currentPath[1].flySidewaysToThisWaypoint) {
            Log.d("TestingChange", "VerticalPathFollower: flySidewaysToThisWaypoint")
            // The leg is rebuilt from pathLocs around currentTarget rather than taken from
            // currentPath, so currentTarget must be at least 1 here.
            findSidewaysFlyingOutput(acLoc,acHeading, mutableListOf(pathLocs[currentTarget -1], pathLocs[currentTarget]))
        } else {
            Log.d("TestingChange", "VerticalPathFollower: findForwardFlyingOutputs")
            // Passing false for keepMoving makes the parent slow the drone down to stop at the
            // target instead of flying through it.
            super.findForwardFlyingOutputs(
                false,
                acLoc,
                acHeading,
                mutableListOf(pathLocs[currentTarget -1], pathLocs[currentTarget])
            )
        }
    }

    private fun findSidewaysFlyingOutput(acLoc: MMELocation, acHeading: Double, currentPath: List<PathLoc>){
        //this outputs are direction output + speed output
        val previousTargetLoc = currentPath[0]
        val targetLoc =  currentPath[1]

        // Speed is taken from the previous PathLoc, the start of the leg, and then capped by
        // overrideSpeed when an override is active and lower.
        var speed: Double = previousTargetLoc.speed

        //Find the correct speed based on the override speed and how close we are to our override range
        if(overridingSpeed && overrideSpeed < speed){
            speed = overrideSpeed
        }

        //use a Pcontroller to find roll and pitch based on flying sideways and Calculate Minimum Distance to Intersection
        var rollOutput = findSidewaysRollOutput(acLoc, mutableListOf(previousTargetLoc.originLoc, targetLoc.originLoc), acHeading)
        var pitchOutput = findSidewaysVelocityPitchOutput(
            mutableListOf(previousTargetLoc.originLoc, targetLoc.originLoc), acLoc, acHeading)

        val rawNextTargetAltitude = targetLoc.altitude

        //Hold the horizontal position while the altitude changes by more than a meter
        if(abs(targetLoc.altitude - previousTargetLoc.altitude) > 1.0) {
            // If the two ends differ in altitude by more than 1.0, for example 10 and 12,
            // horizontal motion is zeroed so that only the altitude changes.
            rollOutput = 0.0
            pitchOutput = 0.0
        }

        //send the command to the drone
        var newCommand = VirtualCommand(pitchOutput, 0.0, rollOutput, rawNextTargetAltitude, 0.0, 0.0, currentPath[1].droneHeadingToThisWaypoint)

        // While an STI pause is running, the command turns to the target's stiHeadingDeg.
        if(isSTIRotating){
            newCommand = VirtualCommand(pitchOutput, 0.0, rollOutput, rawNextTargetAltitude, 0.0, 0.0, targetLoc.stiHeadingDeg)
        }

        // Pitch and roll are sent as velocities and yaw as an absolute heading.
        newCommand.pitchIsVelocity = true
        newCommand.rollIsVelocity = true
        newCommand.yawIsVelocity = false

        // The last altitude is stored before sending, so it matches the command that follows.
        setLastAltitudeValue(rawNextTargetAltitude)

        delegate?.newOutput(newCommand)
    }

    /**
     * Pitch here corrects drift off the path line, and findSidewaysRollOutput drives the drone
     * along it.
     */
    private fun findSidewaysVelocityPitchOutput(path: List<MMELocation>,acLoc: MMELocation, acHeading: Double) : Double{
        val minDistToPath = MMEIntersectionHandler.findMinDistance(acLoc,path)
        val intersection = MMEIntersectionHandler.findClosestIntersection(acLoc,path)

        //use a pid controller to find the correct pitch value based on the drones distance from the path
        var pitchOutput = drone.pitchPIDController.findOutput(abs(minDistToPath),
            0.0, false, timeStep)

        //Fix the error associated with being behind the path.
        if(intersection != null) {
            // Pitch is negated when the azimuth to the closest intersection is within 90 degrees of
            // the 0-360 heading. Without an intersection the sign is left as is.
            if(headingDifference(GeoUtilities.getDegreeHeading(acLoc, intersection), GeoUtilities.fixDegree(acHeading)) < 90.0){
                // Pitch is negated when the bearing to the closest intersection lies within 90
                // degrees of the current heading. With no intersection, the sign is left as is.
                pitchOutput *= -1
            }
        }
        Log.d("TestingBush", "findVerticalVelocityPitchOutput: distance to Path = ${minDistToPath}")

        return pitchOutput
    }

    /**
     * Roll drives the distance to path[1] toward zero. It is scaled by the sine of the heading's
     * offset from the path bearing, so it fades to zero when the drone faces along the path. It is
     * largest when the drone faces at a right angle to the path, as in sideways flight.
     */
    private fun findSidewaysRollOutput(acLoc: MMELocation, path: List<MMELocation>, acHeading: Double): Double{
        val distanceToTarget = acLoc.distance(path[1])

        val headingToWaypoint =  GeoUtilities.getDegreeHeading(path[0], path[1])

        var rollOutput = drone.rollPIDController.findOutput(
            distanceToTarget, 0.0, false, timeStep
        )

        rollOutput *= Math.sin(GeoUtilities
            .radianFrom(GeoUtilities.fixDegree(acHeading) - headingToWaypoint))

        Log.d("TestingBush", "findVerticalRollOutput: distanceToTarget = ${distanceToTarget}")
        return rollOutput
    }

    /**
     * Gives the smaller angle between two headings, from 0 to 180. For example, a=350 and b=10
     * give |340| % 360 = 340, which is above 180, so the result is 20.
     */
    private fun headingDifference(a: Double, b: Double): Double {
        val d = abs(a - b) % 360.0
        return if (d > 180.0) 360.0 - d else d
    }
}
