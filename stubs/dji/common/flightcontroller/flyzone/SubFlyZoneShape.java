// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.flyzone;

public enum SubFlyZoneShape {
    CYLINDER, POLYGON, UNKNOWN;
}
