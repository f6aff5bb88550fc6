// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.flightcontroller;

import dji.common.flysafe.notification.FlySafeNotification;
import dji.common.util.CommonCallbacks;

public class FlyZoneManager {
    public void getFlyZonesInSurroundingArea(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void setFlySafeNotificationCallback(FlySafeNotification.Callback p0) {}
}
