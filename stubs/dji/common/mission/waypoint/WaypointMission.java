// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A Builder collects waypoints and flight settings, and build() copies the Builder's waypoint list
 * into the mission, so later addWaypoint or removeWaypoint calls leave missions already built
 * unchanged.
 */
public class WaypointMission {
    public final List<Waypoint> waypointList;
    public final float autoFlightSpeed, maxFlightSpeed;
    public final WaypointMissionFinishedAction finishedAction;
    public final WaypointMissionFlightPathMode flightPathMode;
    public final WaypointMissionHeadingMode headingMode;

    private WaypointMission(Builder builder) {
        waypointList = new ArrayList<>(builder.waypointList);
        autoFlightSpeed = builder.autoFlightSpeed;
        maxFlightSpeed = builder.maxFlightSpeed;
        finishedAction = builder.finishedAction;
        flightPathMode = builder.flightPathMode;
        headingMode = builder.headingMode;
    }
    public List<Waypoint> getWaypointList() { return waypointList; }

    public static class Builder {
        private final List<Waypoint> waypointList = new ArrayList<>();
        private float autoFlightSpeed, maxFlightSpeed;
        private WaypointMissionFinishedAction finishedAction;
        private WaypointMissionFlightPathMode flightPathMode = WaypointMissionFlightPathMode.NORMAL;
        private WaypointMissionHeadingMode headingMode = WaypointMissionHeadingMode.AUTO;
        public Builder() { }
        public WaypointMission build() { return new WaypointMission(this); }
        public WaypointMission.Builder addWaypoint(Waypoint waypoint) { waypointList.add(waypoint); return this; }
        public WaypointMission.Builder removeWaypoint(int index) { waypointList.remove(index); return this; }
        public int getWaypointCount() { return waypointList.size(); }
        public List<Waypoint> getWaypointList() { return waypointList; }
        public WaypointMission.Builder autoFlightSpeed(float speed) { autoFlightSpeed = speed; return this; }
        public WaypointMission.Builder maxFlightSpeed(float speed) { maxFlightSpeed = speed; return this; }
        public WaypointMission.Builder finishedAction(WaypointMissionFinishedAction action) { finishedAction = action; return this; }
        public WaypointMission.Builder flightPathMode(WaypointMissionFlightPathMode mode) { flightPathMode = mode; return this; }
        public WaypointMission.Builder headingMode(WaypointMissionHeadingMode mode) { headingMode = mode; return this; }
    }
}
