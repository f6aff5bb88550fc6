// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.flightcontroller;

import dji.common.util.CommonCallbacks;

public class FlightAssistant {
    private boolean forbidSideFly = true;
    public void setForbidSideFlyEnable(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        forbidSideFly = enabled;
        if (callback != null) callback.onResult(null);
    }
    public void getForbidSideFlyEnable(CommonCallbacks.CompletionCallbackWith<Boolean> callback) { callback.onSuccess(forbidSideFly); }
}
