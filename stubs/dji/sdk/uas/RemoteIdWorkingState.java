// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.uas;

public enum RemoteIdWorkingState {
    FIRMWARE_ERROR, IDLE, OPERATOR_LOCATION_LOST_ERROR, UNKNOWN_ERROR, WORKING;
}
