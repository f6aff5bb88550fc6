// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.model;

public class LocationCoordinate2D {
    public LocationCoordinate2D(double p0, double p1) { }
    public double latitude;
    public double getLatitude() { return latitude; }
    public double longitude;
    public double getLongitude() { return longitude; }
}
