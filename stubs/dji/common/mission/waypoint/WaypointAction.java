// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

public class WaypointAction {
    public final WaypointActionType actionType;
    public final int actionParam;
    public WaypointAction(WaypointActionType actionType, int actionParam) { this.actionType = actionType; this.actionParam = actionParam; }
}
