// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller;

public class LocationCoordinate3D {
    public float altitude;
    public float getAltitude() { return altitude; }
    public double latitude;
    public double getLatitude() { return latitude; }
    public double longitude;
    public double getLongitude() { return longitude; }
}
