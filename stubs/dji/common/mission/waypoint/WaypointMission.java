// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

import java.util.List;

public class WaypointMission {
    public List<Waypoint> waypointList;
    public List<Waypoint> getWaypointList() { return waypointList; }
    public static class Builder {
        public Builder() { }
        public WaypointMission.Builder addWaypoint(Waypoint p0) { return null; }
        public WaypointMission.Builder autoFlightSpeed(float p0) { return null; }
        public WaypointMission build() { return null; }
        public WaypointMission.Builder finishedAction(WaypointMissionFinishedAction p0) { return null; }
        public WaypointMission.Builder flightPathMode(WaypointMissionFlightPathMode p0) { return null; }
        public int waypointCount;
        public int getWaypointCount() { return waypointCount; }
        public List<Waypoint> waypointList;
        public List<Waypoint> getWaypointList() { return waypointList; }
        public WaypointMission.Builder headingMode(WaypointMissionHeadingMode p0) { return null; }
        public WaypointMission.Builder maxFlightSpeed(float p0) { return null; }
        public WaypointMission.Builder removeWaypoint(int p0) { return null; }
    }
}
