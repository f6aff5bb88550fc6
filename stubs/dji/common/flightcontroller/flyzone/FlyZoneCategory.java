// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.flyzone;

public enum FlyZoneCategory {
    AUTHORIZATION, ENHANCED_WARNING, RESTRICTED, UNKNOWN, WARNING;
}
