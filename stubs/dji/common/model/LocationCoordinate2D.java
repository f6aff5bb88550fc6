// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.model;

public class LocationCoordinate2D {
    private final double latitude;
    private final double longitude;
    public LocationCoordinate2D(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
