// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The stand-in's world has no fly zones.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import dji.common.flysafe.notification.FlySafeNotification;
import dji.common.util.CommonCallbacks;
import java.util.ArrayList;

public class FlyZoneManager {
    public FlySafeNotification.Callback flySafeNotificationCallback;
    public void getFlyZonesInSurroundingArea(CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>> callback) {
        callback.onSuccess(new ArrayList<>());
    }
    public void setFlySafeNotificationCallback(FlySafeNotification.Callback callback) { flySafeNotificationCallback = callback; }
}
