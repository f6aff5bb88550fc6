// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flysafe.notification;

public enum FlySafeSeriousWarningEvent {
    IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING, IN_LIMIT_HEIGHT_AREA, IN_NO_FLY_ZONE, IN_UNLOCKED_AUTHORIZATION_ZONE, UNKNOWN;
}
