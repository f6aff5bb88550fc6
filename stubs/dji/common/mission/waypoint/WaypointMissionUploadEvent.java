// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

public class WaypointMissionUploadEvent extends WaypointMissionEvent {
    public WaypointMissionState currentState;
    public WaypointMissionState getCurrentState() { return currentState; }
    public WaypointMissionState previousState;
    public WaypointMissionState getPreviousState() { return previousState; }
    public WaypointUploadProgress progress;
    public WaypointUploadProgress getProgress() { return progress; }
}
