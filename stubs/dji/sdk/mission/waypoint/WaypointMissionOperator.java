// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.util.CommonCallbacks;

public class WaypointMissionOperator {
    public WaypointMissionOperator() { }
    public void addListener(WaypointMissionOperatorListener p0) {}
    public WaypointMissionState currentState;
    public WaypointMissionState getCurrentState() { return currentState; }
    public DJIError loadMission(WaypointMission p0) { return null; }
    public void pauseMission(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void resumeMission(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setAutoFlightSpeed(float p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void startMission(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void uploadMission(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
