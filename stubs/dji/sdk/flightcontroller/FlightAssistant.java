// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.flightcontroller;

import dji.common.util.CommonCallbacks;

public class FlightAssistant {
    public void getForbidSideFlyEnable(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void setForbidSideFlyEnable(boolean p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
