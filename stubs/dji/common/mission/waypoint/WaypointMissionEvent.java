// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionEvent {
    public DJIError error;
    public DJIError getError() { return error; }
}
