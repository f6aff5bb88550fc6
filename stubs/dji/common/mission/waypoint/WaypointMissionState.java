// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

public enum WaypointMissionState {
    EXECUTING, EXECUTION_PAUSED, READY_TO_EXECUTE, READY_TO_UPLOAD, UPLOADING;
}
