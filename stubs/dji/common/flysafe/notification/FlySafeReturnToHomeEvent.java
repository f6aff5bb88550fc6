// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flysafe.notification;

public enum FlySafeReturnToHomeEvent {
    CROSS_NO_FLY_ZONE, NEAR_NO_FLY_ZONE, UNKNOWN;
}
