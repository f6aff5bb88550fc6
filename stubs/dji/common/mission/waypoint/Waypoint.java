// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

import dji.common.model.LocationCoordinate2D;

public class Waypoint {
    public Waypoint() { }
    public int actionRepeatTimes;
    public boolean addAction(WaypointAction p0) { return false; }
    public float altitude;
    public LocationCoordinate2D coordinate;
    public float cornerRadiusInMeters;
    public float shootPhotoDistanceInterval;
    public WaypointTurnMode turnMode;
}
