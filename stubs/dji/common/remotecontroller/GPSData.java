// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.remotecontroller;

public class GPSData {
    public GPSData.GPSLocation location;
    public GPSData.GPSLocation getLocation() { return location; }
    public boolean valid;
    public boolean isValid() { return valid; }
    public static interface Callback {
        void onUpdate(GPSData p0);
    }
    public static class GPSLocation {
        public double latitude;
        public double getLatitude() { return latitude; }
        public double longitude;
        public double getLongitude() { return longitude; }
    }
}
