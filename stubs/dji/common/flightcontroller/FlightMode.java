// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller;

public enum FlightMode {
    AUTO_LANDING, GO_HOME, GPS_ATTI, GPS_WAYPOINT, MANUAL;
}
