// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

public class WaypointAction {
    public WaypointAction(WaypointActionType p0, int p1) { }
}
