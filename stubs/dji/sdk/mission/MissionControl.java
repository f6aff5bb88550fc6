// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.mission;

import dji.sdk.mission.waypoint.WaypointMissionOperator;

public class MissionControl {
    public WaypointMissionOperator waypointMissionOperator;
    public WaypointMissionOperator getWaypointMissionOperator() { return waypointMissionOperator; }
}
