/*
 * Flies a drone along a mission by sending it virtual-control commands. upload samples the
 * waypoints into path locations on an IO coroutine, then on the main thread picks a path follower
 * by mission type and stop-to-image flag. startVSMission keeps asking the drone to enter virtual
 * control until it succeeds or has failed too often, and only on success starts the follower with
 * this object as its delegate. The follower reports back through the PathFollowerDelegate
 * overrides: its commands go to the drone and are echoed to the delegate, and finishedPath
 * schedules a return home. If upload has not completed before startVSMission, no follower exists,
 * so entering virtual control succeeds but nothing follows the path.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual.operator

import android.util.Log

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEFlightOrientationMode
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualWaypoint
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.NormalPathFollower
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.NormalSTIPathFollower
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.OrbitPathFollower
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.PathFollower
import com.pridevan.dronekitlibrary.mmedrone.virtual.PathFollowerDelegate
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualControllerOperatorDelegate
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.VerticalPathFollower
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.VerticalSTIPathFollower
import com.pridevan.dronekitlibrary.mmedrone.virtual.operator.pathfollower.VirtualWaypointMissionSampler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VirtualControllerOperator(droneInit: MMEDrone): PathFollowerDelegate {
    var delegate: VirtualControllerOperatorDelegate? = null
    var drone: MMEDrone = droneInit
    var virtualWaypoints: List<VirtualWaypoint> = ArrayList()
    /**
     * Stays null until the main-thread block in upload runs, and each upload replaces it.
     */
    internal var pathFollower: PathFollower? = null

    private var startTimer: MMETimer = MMETimer()
    private var endTimer: MMETimer = MMETimer()
    /**
     * Counts the failed entry attempts for the current startVSMission call.
     */
    private var startCounter = 0

    /**
     * Replaces the delegate and drone, then asks for aircraft-heading orientation and ignores the
     * callback's result.
     */
    fun initialize(delegate: VirtualControllerOperatorDelegate?, droneInit: MMEDrone) {
        this.delegate = delegate
        drone = droneInit

        drone.setFlightOrientation(MMEFlightOrientationMode.AIRCRAFT_HEADING) {}
    }

    fun upload(
        virtualWaypointsInit: List<VirtualWaypoint>,
        missionInit: MMEMission,
        droneInit: MMEDrone,
        completionHandler: (String?) -> Unit
    ) {
        Log.d("MACHADO", "upload virtualWaypointsInit")

        // Replaced before sampling starts, so the sampler below is built with the new drone.
        drone = droneInit

        // Sample the path in the background, then build the path follower on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // Waypoints are numbered only while the first one still has index 0. Once numbered, a
            // later upload of the same list keeps its numbers and is sampled again.
            if (virtualWaypointsInit[0].nextCornerVWIndex == 0) {
                // Numbering runs from 1 up, so three waypoints get 1, 2 and 3; none keeps 0, which
                // prevents renumbering on later uploads.
                var counter = 0
                for (element in virtualWaypointsInit) {
                    element.nextCornerVWIndex = ++counter
                }
            }

            val sampler = VirtualWaypointMissionSampler(missionInit, drone)
            val pathLocs = sampler.convertVirtualWaypointsToPathLocs(virtualWaypointsInit)
            // The follower is assigned and completionHandler is called on the main thread, after
            // sampling has finished on the IO dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                // Vertical and normal missions use the STI follower when stopToImage is set, orbit
                // missions ignore that flag, and any other mission type falls through to the
                // normal followers.
                if (missionInit.missionType == MMEMissionType.VERTICAL) {
                    if (missionInit.stopToImage) {
                        pathFollower = VerticalSTIPathFollower(droneInit, pathLocs, missionInit)
                    } else {
                        pathFollower = VerticalPathFollower(droneInit, pathLocs, missionInit)
                    }
                } else if (missionInit.missionType == MMEMissionType.ORBIT) {
                    pathFollower = OrbitPathFollower(droneInit, pathLocs, missionInit)
                } else {
                    if (missionInit.stopToImage) {
                        pathFollower = NormalSTIPathFollower(droneInit, pathLocs, missionInit)
                    } else {
                        pathFollower = NormalPathFollower(droneInit, pathLocs, missionInit)
                    }
                }
                // Always reports null, because this method has no failure path.
                completionHandler(null)
            }
        }
    }

    fun startVSMission(virtualWaypointsInit: List<VirtualWaypoint>) {
        Log.d("TestingBush", "VirtualControllerOperator: startVSMission()")
        virtualWaypoints = virtualWaypointsInit

        for (observer in drone.missionExecutioner.observers) {
            observer.missionExecutionUpdate("start virtual control!")
        }

        delegate?.startingVirtualControl()

        // Resets the counter and stops any schedule left from an earlier start, so only one retry
        // schedule runs.
        startCounter = 0
        startTimer.stop()
        startTimer.startRepeating(3000, 1000) {
            Log.d("TESTINGVIRT", "startVSMission repeating startingVirtualControler")
            drone.startVirtualControl { error ->
                if (error != null) {
                    // The counter passes 10 on the eleventh failed callback, which stops retrying
                    // and reports the failure to the delegate.
                    if (++startCounter > 10) {
                        startTimer.stop()

                        Log.d(
                            "TESTINGVIRT",
                            "startVSMission goToManual control because we tried for 10 seconds"
                        )
                        delegate?.startingVirtualControlCompleted("Unable to enter Virtual Control")
                    }
                } else {
                    // Stopping the timer first prevents later ticks from entering virtual control
                    // again while the follower runs.
                    startTimer.stop()

                    Log.d(
                        "TestingBush",
                        "VirtualControllerOperator: startVSMission: startVirtualControl returned successful"
                    )
                    delegate?.startingVirtualControlCompleted(null)
                    // Passing this makes the follower's outputs flow back through newOutput and
                    // the other overrides below.
                    pathFollower?.startFollowing(this)
                    // Observers get this update only when the drone has a flight controller.
                    if (drone.flightController != null) {
                        for (observer in drone.missionExecutioner.observers) {
                            observer.missionExecutionUpdate("go to missionfcstate virt")
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses the follower, then sends one command with zeros except altitude, which comes from the
     * follower's last altitude or 60.0 when there is no follower.
     */
    fun pauseMission() {
        pathFollower?.setPaused(true)

        // Send a zero-motion command to hold position
        pathFollower?.let{
            var holdCommand = VirtualCommand(
                0.0,
                0.0,
                0.0,
                it.lastAltitudeValue,
                0.0,
                0.0, 0.0)
            // Marks the command's yaw as a velocity, so its zero yaw entry is read as a rate.
            holdCommand.yawIsVelocity = true
            newOutput(holdCommand)
        } ?: run {
            var holdCommand = VirtualCommand(
                0.0,
                0.0,
                0.0,
                60.0,
                0.0,
                0.0, 0.0)
            holdCommand.yawIsVelocity = true
            newOutput(holdCommand)
        }
    }

    /**
     * Only unpauses the follower and sends no command itself; the handler is called right away.
     */
    fun continueMission(completionHandler: () -> Unit) {
        pathFollower?.setPaused(false)
        completionHandler()
    }

    fun setNewSpeed(newSpeed: Double) {
        pathFollower?.setNewSpeed(newSpeed)
    }

    /**
     * Stops virtual control, the follower's PID timer and both timers, so no pending retry or
     * go-home fires afterwards; the follower itself is kept.
     */
    fun stopVS() {
        drone.stopVirtualControl { e ->}

        pathFollower?.pidTimer?.stop()

        startTimer.stop()
        endTimer.stop()
    }

    /**
     * Each follower command is sent to the drone first and then echoed to the delegate.
     */
    override fun newOutput(newCommand: VirtualCommand) {
        drone.virtualMove(newCommand)
        delegate?.newVirtualPIDOutput(newCommand)
    }

    override fun newTargetLoc(loc: MMELocation) {
        delegate?.newTargetLoc(loc)
    }

    override fun newInputIndex(i: Int) {
        delegate?.newTargetIndex(i)
    }

    override fun finishedPath() {
        Log.d("WTF", "Pathfollower: virtualControllerOperator: finishedPath")
        // Restarting the timer means repeated calls push the go-home back, so it fires once, 1000
        // ms after the last call, and only if a flight controller exists.
        endTimer.stop()
        endTimer.startDelay(1000) {
            Log.d("WTF", "Pathfollower: virtualControllerOperator: after 1000 millescond delay")
            drone.flightController?.startGoHome {}
        }
    }
}
