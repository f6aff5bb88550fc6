// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.flyzone;

import dji.common.model.LocationCoordinate2D;
import java.util.List;

public class SubFlyZoneInformation {
    public int maxFlightHeight;
    public int getMaxFlightHeight() { return maxFlightHeight; }
    public LocationCoordinate2D center;
    public LocationCoordinate2D getCenter() { return center; }
    public double radius;
    public double getRadius() { return radius; }
    public List<LocationCoordinate2D> vertices;
    public List<LocationCoordinate2D> getVertices() { return vertices; }
    public SubFlyZoneShape shape;
    public SubFlyZoneShape getShape() { return shape; }
}
