/*
 * Flies a drone along a waypoint grid with virtual stick commands. initialize starts virtual
 * control and tries once more after 10 seconds; upload builds a PathFollower and loads the grid
 * into it; startVSMission then climbs toward the first waypoint and hands steering to that
 * follower. Every command, whether from the climb loop, pauseMission or the follower's
 * PathFollowerDelegate callbacks, passes through newOutput, which sends it to the drone and echoes
 * it to the delegate. When the follower calls finishedPath, the drone goes home or lands, and
 * stopVS halts the timers and virtual control.
 */
package com.pridevan.dronekitlibrary.mmedrone.virtual

import android.util.Log
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEFlightOrientationMode
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.fcstates.states.MissionFCState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import kotlin.math.cos
import kotlin.math.sin

class VirtualControllerOperator : PathFollowerDelegate {
    var delegate: VirtualControllerOperatorDelegate? = null
    var pathFollower: PathFollower? = null
    var drone: MMEDrone? = null
    var grid : List<VirtualWaypoint> = mutableListOf()
    var mission : MMEMission  = MMEMission()
    var ascendTimer = MMETimer()
    /**
     * Fires 10 seconds after initialize to call startVirtualControl a second time; stopVS cancels
     * it if it has not fired yet.
     */
    private var controlRetryTimer: MMETimer? = null

    /**
     * Sends a climb-and-steer command on each timer tick until the aircraft is within 3 of the
     * target altitude, then calls completionHandler once. Reads grid[0], so grid must hold at
     * least one waypoint.
     */
    private fun ascendTo(altitude: Double, completionHandler: () -> Unit) {
        // A new timer replaces the field, so stopVS only stops the most recent climb.
        ascendTimer = MMETimer()
        ascendTimer.startRepeating(0, 50){

            drone?.flightController?.state?.let { state ->
                if (state.ATL >= (altitude-3)) {
                    Log.d("TESTINGV5", "ascend timer stop")
                    ascendTimer.stop()
                    completionHandler()
                } else {

                    //track heading of the path from the first to the second wp
                    val pathHeading = GeoUtilities.getDegreeHeading(grid[0].loc, grid.getOrElse(1) { grid[0] }.loc)
                    var bearingTarget = GeoUtilities.findOn180scale(pathHeading)

                    var pitchMax = 10.0
                    var rollMax = 10.0

                    var pitch: Double
                    var roll: Double

                    // steer toward the first wp while climbing
                    val acLocation = drone?.flightController?.state?.acLocation
                    if (acLocation != null) {
                        val distance = acLocation.distance(grid[0].loc)
                        val headingPath = GeoUtilities.getDegreeHeading(acLocation, grid[0].loc)
                        // The reference heading is taken from the path heading, not from a
                        // measured aircraft heading, so angleDiff is the aircraft-to-waypoint
                        // bearing relative to the path direction.
                        val acHeading = GeoUtilities.findOn360Scale(pathHeading)
                        val angleDiff = headingPath - acHeading
                        val lateralProjection = sin(GeoUtilities.radianFrom(angleDiff))
                        val forwardProjection = cos(GeoUtilities.radianFrom(angleDiff))
                        // This is a proportional gain of 0.5 on distance: 8 away straight ahead
                        // gives pitch 4 and roll 0, and 40 away gives 20, which the clamp below
                        // caps at 10.
                        pitch = forwardProjection * distance * 0.5
                        roll = lateralProjection * distance * 0.5

                        if (pitch > pitchMax) {pitch = pitchMax} else if (pitch < -pitchMax) {pitch = -pitchMax}
                        if (roll > rollMax) {roll = rollMax} else if (roll < -rollMax) {roll = -rollMax}
                        Log.d("PATHFOLLOWER", "PathFollower: dist = $distance, acHeading: $acHeading, headingPath: $headingPath, angleDiff: $angleDiff, lateralProjection: $lateralProjection, forwardProjection: $forwardProjection, pitch = $pitch, roll = $roll")
                    } else {
                        Log.d("PATHFOLLOWER", "PathFollower: no ac loc")
                        pitch = 0.0
                        roll = 0.0
                    }

                    val vCommand = VirtualCommand(
                        pitch, 0.0, roll, altitude, 0.0, 0.0, bearingTarget)
                    vCommand.pitchIsVelocity = true
                    vCommand.rollIsVelocity = true
                    vCommand.yawIsVelocity = false
                    newOutput(vCommand)
                }
            }
        }
    }

    fun continueMission () {
        pathFollower?.paused = false
    }

    fun deInitialize() {
        stopVS()
    }

    override fun finishedPath() {
        Log.d("pathFollower", "Pathfollower: virtualControllerOperator: finishedPath")
        // After a 1000 ms delay, goes home when the mission allows a movable home point and lands
        // in every other case, including null.
        MMETimer().startDelay(1000) {
            Log.d("pathFollower", "Pathfollower: virtualControllerOperator: after 1000 millescond delay")
            if (mission.movableHomePoint == true) {
                drone?.flightController?.startGoHome { error ->
                    if (error != null) {
                        drone?.let { _drone ->
                            val alertPackage =
                                MMEAlertMessagePackage(_drone.activity)
                            alertPackage.title = "Finished path error"
                            alertPackage.message =
                                "Unable to start go home.\n\n$error"
                            // Pressing OK runs finishedPath again, so the go-home attempt repeats
                            // after another 1 second delay.
                            alertPackage.addOKButton {
                                finishedPath()
                            }
                            _drone.activity.messageManager.present(
                                alertPackage,
                                true
                            )
                        }
                    }
                }
            } else {
                drone?.startLanding { error ->
                    if (error != null) {
                        drone?.let { _drone ->
                            val alertPackage =
                                MMEAlertMessagePackage(_drone.activity)
                            alertPackage.title = "Finished path error"
                            alertPackage.message =
                                "Unable to start landing.\n\n$error"
                            alertPackage.addOKButton {
                                finishedPath()
                            }
                            _drone.activity.messageManager.present(
                                alertPackage,
                                true
                            )
                        }
                    }
                }
            }
        }
    }


    fun initialize(delegateInit: VirtualControllerOperatorDelegate?, droneInit: MMEDrone, missionInit: MMEMission) {
        delegate = delegateInit
        drone = droneInit

        // Sets aircraft-heading orientation only after virtual control has started.
        droneInit.startVirtualControl {
            drone?.setFlightOrientation(MMEFlightOrientationMode.AIRCRAFT_HEADING) { }
        }

        controlRetryTimer = MMETimer()
        controlRetryTimer?.startDelay(10000 /* milliseconds */) {
            drone?.startVirtualControl { }
        }
    }

    override fun newInputIndex(index: Int) {
        delegate?.newTargetIndex(index)
    }

    /**
     * Single path for all commands to the drone, so the delegate sees each command that is sent.
     */
    override fun newOutput(newCommand: VirtualCommand) {
        drone?.virtualMove(newCommand)
        delegate?.newVirtualPIDOutput(newCommand)
    }

    override fun newTargetLoc(loc: MMELocation) { delegate?.newTargetLoc(loc)}

    /**
     * Stops the follower from steering and holds position with zero pitch, roll and yaw rate at
     * the follower's last altitude. Without a follower it holds at 60 instead.
     */
    fun pauseMission() {
        pathFollower?.paused = true

        var command = pathFollower?.let {VirtualCommand(0.0, 0.0, 0.0, it.lastAltitudeValue, 0.0, 0.0, 0.0)}
        if (command != null) {
            command.yawIsVelocity = true
            newOutput(command)
        }
        else
        {
            var fallbackCommand = VirtualCommand(0.0, 0.0, 0.0, 60.0, 0.0, 0.0, 0.0)
            fallbackCommand.yawIsVelocity = true
            newOutput(fallbackCommand)
        }
    }

    /**
     * Each call makes a new PathFollower for the given drone and replaces the previous one. The
     * completion always reports no error once load finishes.
     */
    fun upload(gridInit: List<VirtualWaypoint>, missionInit: MMEMission, droneInit: MMEDrone,
               completionHandler: (error: String?) -> Unit)
    {
        drone = droneInit
        val pathFollowerInit = PathFollower(droneInit)
        pathFollower = pathFollowerInit
        mission = missionInit
        pathFollowerInit.load(gridInit, mission) {
            completionHandler(null)
        }
    }

    /**
     * Needs drone to be set by initialize or upload; if it is null, nothing happens. Needs a prior
     * upload so that pathFollower exists; otherwise the climb still runs but following never
     * starts.
     */
    fun startVSMission(gridInit: List<VirtualWaypoint>) {
        grid = gridInit

        drone?.let { _drone ->
            for (obs in _drone.missionExecutioner.observers) {
                obs.missionExecutionUpdate("ascend to ${grid[0].loc.altitude}")
            }
            ascendTo(grid[0].loc.altitude) {
                for (obs in _drone.missionExecutioner.observers) {
                    obs.missionExecutionUpdate("ascent finished. start following.")
                }
                // Following starts only after the climb, with this operator as the follower's
                // delegate.
                pathFollower?.startFollowing(this)
                _drone.flightController?.let { _flightController ->
                    for (obs in _drone.missionExecutioner.observers) {
                        obs.missionExecutionUpdate("go to missionfcstate virt")
                    }
                    // The flight controller enters MissionFCState only after the follower has
                    // started.
                    _flightController.fcState =
                        MissionFCState(_flightController)
                }
            }
        }
    }

    /**
     * Stops the climb timer, the pending control retry, virtual control and the follower's PID
     * timer. It leaves the grid, mission and pathFollower in place.
     */
    fun stopVS() {
        ascendTimer.stop()
        controlRetryTimer?.stop()

        drone?.stopVirtualControl() { }

        pathFollower?.pidTimer?.stop()
    }
}
