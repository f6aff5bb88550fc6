// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.mission;

import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

public class MissionControl {
    private final WaypointMissionOperator waypointMissionOperator;
    public MissionControl(FlightController flightController, Camera camera) {
        waypointMissionOperator = new WaypointMissionOperator(flightController, camera);
    }
    public WaypointMissionOperator getWaypointMissionOperator() { return waypointMissionOperator; }
}
