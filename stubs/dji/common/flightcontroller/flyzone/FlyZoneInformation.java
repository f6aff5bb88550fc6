// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.flyzone;

import dji.common.model.LocationCoordinate2D;

/**
 * Fields start null or 0, so getSubFlyZones() returns null until code sets it.
 */
public class FlyZoneInformation {
    public FlyZoneCategory category;
    public FlyZoneCategory getCategory() { return category; }
    public LocationCoordinate2D coordinate;
    public LocationCoordinate2D getCoordinate() { return coordinate; }
    public int flyZoneID;
    public int getFlyZoneID() { return flyZoneID; }
    public FlyZoneType flyZoneType;
    public FlyZoneType getFlyZoneType() { return flyZoneType; }
    public String name;
    public String getName() { return name; }
    public double radius;
    public double getRadius() { return radius; }
    public FlyZoneReason reason;
    public FlyZoneReason getReason() { return reason; }
    public SubFlyZoneInformation[] subFlyZones;
    public SubFlyZoneInformation[] getSubFlyZones() { return subFlyZones; }
}
