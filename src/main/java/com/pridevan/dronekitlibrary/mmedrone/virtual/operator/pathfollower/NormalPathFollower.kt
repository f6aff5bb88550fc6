/*
 * Flies a drone along a list of PathLoc points by sending VirtualCommand outputs to a delegate on
 * each tick of a repeating timer. startFollowing resets the target index to 0, announces the first
 * point and starts the timer that calls updatePID. While the index is 0 the drone is steered
 * straight at the first point until it is within 3 m. After that each tick works on the segment
 * from the previous point to the current one: it measures progress along the segment, advances the
 * index through targetLogic, and builds pitch, roll, altitude and heading outputs. On the last
 * point it ends the path once the drone has held within 1 m for more than 1.5 s. The index,
 * distance flown, overhead count and STI flag are mutable state shared between timer ticks and
 * delayed callbacks.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.virtual.PathFollowerDelegate
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * The drone, path and mission can all be replaced through the PathFollower setters while
 * following, and each tick reads whatever is current. The open members let subclasses change how
 * targets advance and how forward outputs are built.
 */
open class NormalPathFollower(droneInit: MMEDrone, pathLocsInit: List<PathLoc>, missionInit: MMEMission) : PathFollower{
    /**
     * The constructor copies the list it is given, but setPathLocs stores the caller's list
     * directly. startFollowing reads pathLocs[0], so the list must not be empty, and leaving the
     * first point needs at least two entries.
     */
    private var pathLocs: MutableList<PathLoc> = pathLocsInit.toMutableList()
    override fun getPathLocs() = pathLocs
    override fun setPathLocs(pathLocs: MutableList<PathLoc>) {
        this.pathLocs = pathLocs
    }

    /**
     * A value of 0 means the approach phase toward the first point. Any higher value n means the
     * drone is flying the segment from point n-1 to point n.
     */
    private var currentTarget: Int = 0
    override fun getCurrentTarget() = currentTarget
    override fun setCurrentTarget(currentTarget: Int) {
        this.currentTarget = currentTarget
    }

    /**
     * startFollowing replaces this timer, and finishing the path stops it.
     */
    private var pidTimer: MMETimer = MMETimer()
    override fun getPidTimer() = pidTimer
    override fun setPidTimer(pidTimer: MMETimer) {
        this.pidTimer = pidTimer
    }

    private var drone: MMEDrone = droneInit
    override fun getDrone() = drone
    override fun setDrone(drone: MMEDrone) {
        this.drone = drone
    }

    private var delegate: PathFollowerDelegate? = null
    override fun getDelegate() = delegate
    override fun setDelegate(delegate: PathFollowerDelegate?) {
        this.delegate = delegate
    }

    /**
     * Used as the tick length in seconds. It adds ground speed into currentDistanceFlown, is
     * passed to both PID controllers, and turns overheadCount ticks into time.
     */
    private var timeStep: Double = 1 / 10.toDouble()
    override fun getTimeStep() = timeStep
    override fun setTimeStep(timeStep: Double) {
        this.timeStep = timeStep
    }

    private var mission = missionInit
    override fun getMission() = mission
    override fun setMission(mission: MMEMission) {
        this.mission = mission
    }


    /**
     * Applied only while overridingSpeed is true, and only when it is lower than the segment's own
     * speed, so it can slow the drone but never speed it up.
     */
    private var overrideSpeed = 0.0
    override fun getOverrideSpeed() = overrideSpeed
    override fun setOverrideSpeed(overrideSpeed: Double) {
        this.overrideSpeed = overrideSpeed
    }

    private var overridingSpeed = false
    override fun getOverridingSpeed() = overridingSpeed
    override fun setOverridingSpeed(overridingSpeed: Boolean) {
        this.overridingSpeed = overridingSpeed
    }

    /**
     * While true, updatePID returns at once, so no output is sent and no distance is added.
     */
    private var isPaused : Boolean = false
    override fun isPaused() = isPaused
    override fun setPaused(isPaused: Boolean) {
        this.isPaused = isPaused
    }

    /**
     * Set for the length of the photo and delay sequence in targetLogicSTI. It stops that sequence
     * from starting twice and makes findForwardFlyingOutputs yaw to stiHeadingDeg.
     */
    private var isSTIRotating : Boolean = false
    override fun isSTIRotating() = isSTIRotating
    override fun setSTIRotating(isSTIRotating: Boolean) {
        this.isSTIRotating = isSTIRotating
    }
    /**
     * Holds the altitude from the most recent forward-flight output.
     */
    private var lastAltitudeValue: Double = 0.0
    override fun getLastAltitudeValue()     = lastAltitudeValue
    override fun setLastAltitudeValue(lastAltitudeValue: Double) {
        this.lastAltitudeValue = lastAltitudeValue
    }


    /**
     * Counts consecutive ticks spent within 1 m of the last point. It goes back to zero as soon as
     * the drone is 1 m or more away.
     */
    private var overheadCount = 0.0

    override fun getOverheadCount() = overheadCount
    override fun setOverheadCount(overheadCount: Double) {
        this.overheadCount = overheadCount
    }

    /**
     * Tracks progress along the current segment from its start point. On segments other than the
     * last, a projection onto the segment overwrites the integrated value when one is found.
     */
    private var currentDistanceFlown = 0.0
    override fun getCurrentDistanceFlown() = currentDistanceFlown
    override fun setCurrentDistanceFlown(currentDistanceFlown: Double) {
        this.currentDistanceFlown = currentDistanceFlown
    }



    /**
     * The order matters here: the index is reset and the first point announced before the new
     * timer starts calling updatePID.
     */
    override fun startFollowing(delegate: PathFollowerDelegate?) {
        this.delegate = delegate
        currentTarget = 0
        this.delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
        // The old timer is stopped first so that two timers never drive updatePID at the same
        // time.
        pidTimer.stop()
        pidTimer = MMETimer()
        Log.d("TESTINGDEV", "NormalPathFollower: startFollowing()")
        pidTimer.startRepeating(100) {
            updatePID()
        }
    }


    /**
     * Sets both the speed and the flag, so the override takes effect from the next forward output.
     */
    override fun setNewSpeed(newSpeed: Double) {
        Log.d("TESTINGDEV", "pathfollower: setNewSpeed: $newSpeed")
        overrideSpeed = newSpeed
        overridingSpeed = true
    }



    /**
     * Starts at -1, becomes 0 in the approach phase and 1 in the segment phase. It only serves to
     * log once at each phase change.
     */
    private var outputTyped = -1


    fun getOutputTyped(): Int {
        return outputTyped
    }

    fun setOutputTyped(outputTyped: Int) {
        this.outputTyped = outputTyped
    }

    private fun updatePID() {
        if(isPaused()) {
            return
        }
        // If the location, heading or ground speed is missing, the tick returns early and sends no
        // output. The heading arrives in radians and is converted to degrees.
        val acLoc = drone.flightController?.state?.acLocation ?: return
        val acHeading = GeoUtilities.degreeFrom(drone.flightController?.state?.droneHeadingRAD ?: return)
        val groundSpeed = drone.flightController?.state?.groundSpeed ?: return
        // For example, a ground speed of 5 with a timeStep of 0.1 adds 0.5 to the distance on each
        // tick.
        currentDistanceFlown += timeStep * groundSpeed
        var targetPathLoc = pathLocs[currentTarget]

        if (currentTarget == 0) {
            if(outputTyped != 0) {
                outputTyped = 0
                Log.d("TestingDev", "pathfollower: current target is zero, and we are ascending")

            }
            // Within 3 m of the first point, the follower moves straight on to the first segment
            // and sends no ascent output on this tick.
            if (acLoc.distance(targetPathLoc.originLoc) < 3) {
                // this is the case when we are close to the target point so we go to next
                // target immediately

                Log.d("TestingDev", "pathfollower: UpdatePID for current Target = 0: update the current target since we are close")
                // Distance counting starts again at the beginning of the first segment.
                currentDistanceFlown = 0.0
                currentTarget++
                delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
                // The delegate receives the virtual waypoint index of the point just reached, that
                // is, the segment's start point.
                delegate?.newInputIndex(pathLocs[currentTarget - 1].targetVirtualWaypointIndex)
            } else {
                // fly towards the first target at its altitude
                findAscentFlyingOutput(acLoc, acHeading, targetPathLoc)

            }
        } else {

            if(outputTyped != 1) {
                outputTyped = 1
                Log.d("TestingDev", "pathfollower: current target is > 0, and we are calling flying forwards, which should go into verticalPathFollower")
            }




            // The current segment runs from the previously reached point to the current target.
            val prevTargetPathLoc = pathLocs[currentTarget - 1]
            val targetLoc = pathLocs[currentTarget]
            if (currentTarget < pathLocs.size - 1) { // check if not last
                val loc = arrayListOf(prevTargetPathLoc.originLoc, targetLoc.originLoc)
                // When a closest point on the segment is found, its distance from the segment
                // start replaces the ground-speed estimate.
                val closestIntersection = MMEIntersectionHandler.findClosestIntersection(acLoc, loc)
                if (closestIntersection != null) {
                    currentDistanceFlown = closestIntersection.distance(
                        prevTargetPathLoc.originLoc
                    )
                }
                // Ground speed is passed into the parameter named acVertSpeed.
                targetLogic(acLoc, targetLoc, prevTargetPathLoc, acHeading, groundSpeed)
            } else { // if last target
                val distToLast = acLoc.distance(targetLoc.originLoc)
                // The drone has to stay within 1 m until overheadCount * timeStep exceeds 1.5.
                // With a timeStep of 0.1 that is about fifteen consecutive ticks.
                if (distToLast < 1) {
                    Log.d("TESTINGDEV", "pathfollower: current target (" + currentTarget + ") is the last one, so check distance to home point: (" + distToLast + ") is within 1m. overheadCount = " + overheadCount)
                    overheadCount++
                    if (overheadCount * timeStep > 1.5) {
                        Log.d("TESTINGDEV", "pathfollower: FINISHED PATH")
                        // The timer is stopped before the delegate is told, and the return skips
                        // the final output for this tick.
                        pidTimer.stop()
                        overheadCount = 0.0
                        delegate?.finishedPath()
                        return
                    }
                } else {
                    overheadCount = 0.0
                }
            }





            // This runs on every tick that does not finish the path. Only the last target returns
            // false, which switches pitch to the stop-at-target controller.
            this.findForwardFlyingOutputs(
                shouldMoveThroughTarget(currentTarget),
                acLoc,
                acHeading,
                mutableListOf(prevTargetPathLoc, targetLoc)
            )
        }
    }


    /**
     * Advances the index once distance along the segment reaches the start point's distanceToNext.
     * For example, with distanceToNext at 50 and 50.2 flown, the index moves on and the distance
     * resets to 0. Subclasses can override this to change the advance rule.
     */
    open fun targetLogic(acLoc: MMELocation, targetPathLoc: PathLoc, prevTargetPathLoc: PathLoc, acHeading: Double, acVertSpeed: Double) {
        if(currentDistanceFlown >= prevTargetPathLoc.distanceToNext) {
            currentTarget++
            Log.d("DEVTRACE", "pathfollower: target logic: increment the current target to $currentTarget since we are close: currentDistanceFlow = " + currentDistanceFlown + ", distanceToNext = " + prevTargetPathLoc.distanceToNext)
            currentDistanceFlown = 0.0
            delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
            delegate?.newInputIndex(pathLocs[currentTarget -1 ].targetVirtualWaypointIndex)
            // reset things, since we've crossed the current virtual waypoint

        }

    }



    /**
     * Triggers only within 1 m of the target, with the speed argument below 0.2 and no sequence
     * already running. The flag is set before any delay so that later ticks skip this block.
     * Headings are compared without wrapping, so 359 and 1 count as 358 apart and take the delayed
     * branch.
     */
    open fun targetLogicSTI(acLoc: MMELocation, targetPathLoc: PathLoc, prevTargetPathLoc: PathLoc, acHeading: Double, acVertSpeed: Double) {
        // When close to the STI point and slow enough, take a photo and move on to the
        // next target after a delay; wait first if the heading differs from the STI heading
        if (acLoc.distance(targetPathLoc.originLoc) < 1.0 && acVertSpeed < 0.2 && !isSTIRotating()) {

            setSTIRotating(true)
            val targetHeading = targetPathLoc.stiHeadingDeg
            if(abs(acHeading - targetHeading) > 1.0) {
                // While this delay runs, the flag stays set, so forward outputs yaw toward
                // stiHeadingDeg before the photo is taken.
                MMETimer().startDelay(3000) {
                    drone.camera.takePhoto(true) {}
                    MMETimer().startDelay(3000) {
                        Log.d("PathFollower", "pathfollower: target STI logic: took photo and now continuining")
                        this.currentDistanceFlown = 0.0
                        // The advance happens in a delayed callback, outside the tick, and then
                        // clears the flag so that a later target can start its own sequence.
                        currentTarget++
                        delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
                        delegate?.newInputIndex(pathLocs[currentTarget -1 ].targetVirtualWaypointIndex)
                        isSTIRotating = false
                    }
                }
            }
            else {
                drone.camera.takePhoto(true) {}

                MMETimer().startDelay(3000) {
                    Log.d("PathFollower", "pathfollower: target STI logic: took photo and now continuining")
                    this.currentDistanceFlown = 0.0
                    currentTarget++
                    delegate?.newTargetLoc(pathLocs[currentTarget].originLoc)
                    delegate?.newInputIndex(pathLocs[currentTarget -1 ].targetVirtualWaypointIndex)
                    isSTIRotating = false

                }
            }
        }




    }


    /**
     * Returns true for every index except the last one.
     */
    open fun shouldMoveThroughTarget(currentTarget: Int): Boolean{
        val lastPathLocIndex = pathLocs.size - 1
        return currentTarget != lastPathLocIndex

    }




    /**
     * Takes the bearing to the target relative to the drone's heading, wrapped to -180..180, and
     * splits the distance into forward (cos) and sideways (sin) parts, each clamped to ±1. For
     * example, a target 10 m away at 90° to the right gives a pitch near 0 and a roll of 10, which
     * clamps to 1. Inside about 1 m the outputs shrink in proportion to the distance.
     */
    fun findAscentFlyingOutput(acLoc: MMELocation,  acHeading: Double, targetPathLoc : PathLoc) {

        val diff = wrap180(GeoUtilities.getDegreeHeading(acLoc, targetPathLoc.originLoc) - acHeading)


        val dist = acLoc.distance(targetPathLoc.originLoc)


        val radDiff = Math.toRadians(diff)

        var pitch = cos(radDiff) * dist
        var roll = sin(radDiff) * dist

        pitch = when {
            pitch > 1 -> 1.0
            pitch < -1 -> -1.0
            else -> pitch
        }

        roll = when {
            roll > 1 -> 1.0
            roll < -1 -> -1.0
            else -> roll
        }

        Log.d("TESTINGDEV", "findAscentFlyingOutput() targetPathLoc.droneHeadingToThisWaypoint = " + targetPathLoc.droneHeadingToThisWaypoint.toInt() + ", acHeading = " + acHeading.toInt() +", dista = " + dist.toInt() + ", pitch = " + pitch.toInt() + ", roll = " + roll.toInt() + ", altitude "  + targetPathLoc.originLoc.altitude)
        val vo = VirtualCommand(
            pitch,
            0.0,
            roll,
            targetPathLoc.originLoc.altitude,
            0.0,
            0.0,
            targetPathLoc.droneHeadingToThisWaypoint
        )
        // Pitch and roll are sent as velocities, and yaw as an absolute heading.
        vo.pitchIsVelocity = true
        vo.rollIsVelocity = true
        vo.yawIsVelocity = false
        delegate?.newOutput(vo)

    }

    /**
     * The currentPath argument must hold the segment's start point followed by its end point. The
     * speed comes from the start point, and roll corrects the drone's distance from the segment
     * line.
     */
    open fun findForwardFlyingOutputs(
        moveThroughTarget: Boolean,
        acLoc: MMELocation,
        acHeading: Double,
        currentPath: List<PathLoc>
    ) {

        val previousPathLoc = currentPath[0]
        val targetPathLoc = currentPath[1]

        val speedFromSpeedPID = previousPathLoc.speed


        // For example, with a path speed of 8, an override of 5 gives 5, while an override of 10
        // gives 8.
        val speed: Double =
            if (overridingSpeed && overrideSpeed < speedFromSpeedPID) {
                overrideSpeed
            } else {
                speedFromSpeedPID
            }

        val pathEdge = mutableListOf(previousPathLoc.originLoc, targetPathLoc.originLoc)
        val pathHeading = GeoUtilities.getDegreeHeading(previousPathLoc.originLoc, targetPathLoc.originLoc)

        val roll = findRollOutput(acLoc, pathEdge)


        val pitch = if (moveThroughTarget) {
            findVPitchOutput(
                mutableListOf(
                    previousPathLoc.originLoc,
                    targetPathLoc.originLoc
                ), acHeading, speed
            )
        }
        else {
            findVPitchOutputToStopAtTarget(acLoc, acHeading, pathEdge, speed)
        }


        // Without terrain adjustment, the target's altitude is used directly, so the commanded
        // altitude steps to a new value at each advance.
        val altitude = if (mission.isTerrainAdjusted) {

            findAltitudeOutput(acLoc, currentPath)
        } else {
            targetPathLoc.altitude
        }


        var vo: VirtualCommand
        if(isSTIRotating()) {
            vo = VirtualCommand(pitch, 0.0, roll, altitude, 0.0, 0.0, targetPathLoc.stiHeadingDeg)
        }
        else {
            vo = VirtualCommand(pitch, 0.0, roll, altitude, 0.0, 0.0, pathHeading)
        }
        vo.pitchIsVelocity = true
        vo.rollIsVelocity = true
        vo.yawIsVelocity = false
        setLastAltitudeValue(altitude)

        delegate?.newOutput(vo)
    }

    /**
     * Interpolates altitude by the straight-line distance from point A. For example, with A at 30,
     * B at 40 and a 100 m segment, a drone 25 m from A gets 30 + 0.1 * 25 = 32.5. Sideways offset
     * adds to that distance, and the result is not clamped, so going past B extrapolates beyond
     * B's altitude.
     */
    fun findAltitudeOutput(acLoc: MMELocation, pathLocs: List<PathLoc>) : Double{

        val delta = pathLocs[1].altitude - pathLocs[0].altitude
        // taking care of when deltaH is zero
        if (delta == 0.0) {
            return pathLocs[1].altitude
        }
        // if two points are the same within a segment for some reason.. just return the end point's altitude
        val segmentDist = pathLocs[1].originLoc.distance(pathLocs[0].originLoc)
        if (segmentDist == 0.0) {
            return pathLocs[1].altitude
        }

        val distFromA = acLoc.distance(pathLocs[0].originLoc)
        // if the drone is exactly at the segment start, return the end point's altitude
        if (distFromA == 0.0) {
            return pathLocs[1].altitude
        }

        val hFromDelta = ((delta / segmentDist) * distFromA)

        val altitude = pathLocs[0].altitude + hFromDelta

        Log.d("DEVTRACE", "findAltitudeOutput: delta = $delta, pathLoc[0].altitude = ${pathLocs[0].altitude}," +
                " pathLoc[1].altitude = ${pathLocs[1].altitude}, distFromA = $distFromA, h = $hFromDelta, output = $altitude")
        return altitude
    }






    /**
     * Scales the desired speed by the cosine of the angle between the path heading and the drone's
     * heading. For example, aligned gives full speed, 60° off gives half, 90° off gives 0, and
     * facing away gives a negative pitch.
     */
    fun findVPitchOutput(path: MutableList<MMELocation>, acHeading: Double, desiredSpeed: Double): Double {

        val vpathAngle = GeoUtilities.getDegreeHeading(path[0], path[1])

        val diff = vpathAngle - GeoUtilities.fixDegree(acHeading)

        val output = desiredSpeed * cos(GeoUtilities.radianFrom(diff))
        Log.d("TESTINGDEV", "NormalPathFollower: findVPitchOutput: angleDiff: $diff")

        return output
    }

    /**
     * Runs a PID on the distance to the last point, with a setpoint of 0 and a limit of
     * ±maxOutput. The result is multiplied by minus the cosine of the angle between the heading
     * and the bearing to the target, so its sign and size follow how the drone faces the target.
     */
    fun findVPitchOutputToStopAtTarget(acLoc: MMELocation, acHeading: Double, path: MutableList<MMELocation>, maxOutput: Double) : Double{
        val distanceToTarget = acLoc.distance(path.last())
        Log.d("TESTINGDEV", "NormalPathFollower: findVPitchOutput: distanceToTarget: $distanceToTarget")

        val azimuth = GeoUtilities.getDegreeHeading(acLoc, path[1])
        val diff = GeoUtilities.fixDegree(acHeading) - azimuth
        val multiplier = -1 * cos(GeoUtilities.radianFrom(diff))

        // The limits are written into the drone's shared pitch controller on every call, so they
        // also stay set for any other user of that controller.
        drone.pitchPIDController.maxOutput = maxOutput
        drone.pitchPIDController.minOutput = -1 * maxOutput

        val pitchOutput = drone.pitchPIDController.findOutput(distanceToTarget, 0.0, false, timeStep)

        return multiplier * pitchOutput


    }

    /**
     * Feeds the distance from the segment into the drone's roll PID with a setpoint of 0, using
     * timeStep as the interval.
     */
    fun findRollOutput(acLoc: MMELocation, path: MutableList<MMELocation>) : Double{
        val distanceToPath = MMEIntersectionHandler.findMinDistance(acLoc, path)
        Log.d("TESTINGDEV", "NormalPathFollower: findRollOutput: distanceToPath: $distanceToPath")
        val output = drone.rollPIDController.findOutput(distanceToPath, 0.0, false, timeStep)
        return output
    }

    /**
     * Maps an angle into the range -180 to 180, with -180 returned as 180. For example, 190 gives
     * (730 % 360) - 180 = -170, and 370 gives 10. Kotlin's % keeps the sign of the input, so
     * inputs below -540 fall outside that range, for example -600 gives -240.
     */
    private fun wrap180(degAngle: Double): Double {
        val angle = ((degAngle + 540) % 360) - 180
        return if (angle == -180.0) {
            180.0
        } else {
            angle
        }
    }
}
