// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;

public interface WaypointMissionOperatorListener {
    void onDownloadUpdate(WaypointMissionDownloadEvent p0);
    void onExecutionFinish(DJIError p0);
    void onExecutionStart();
    void onExecutionUpdate(WaypointMissionExecutionEvent p0);
    void onUploadUpdate(WaypointMissionUploadEvent p0);
}
