// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.mission.waypoint;

import dji.common.model.LocationCoordinate2D;
import java.util.ArrayList;
import java.util.List;

public class Waypoint {
    public int actionRepeatTimes = 1;
    public float altitude;
    public LocationCoordinate2D coordinate;
    public float cornerRadiusInMeters;
    public float shootPhotoDistanceInterval;
    public WaypointTurnMode turnMode;
    public final List<WaypointAction> waypointActions = new ArrayList<>();
    public Waypoint() { }
    /** A waypoint holds up to 15 actions. */
    public boolean addAction(WaypointAction action) {
        if (waypointActions.size() >= 15) return false;
        return waypointActions.add(action);
    }
}
