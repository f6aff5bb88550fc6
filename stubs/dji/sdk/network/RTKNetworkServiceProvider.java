// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.network;

import dji.common.flightcontroller.rtk.NetworkServiceSettings;
import dji.common.flightcontroller.rtk.NetworkServiceState;
import dji.common.util.CommonCallbacks;

public class RTKNetworkServiceProvider {
    public void addNetworkServiceStateCallback(NetworkServiceState.Callback p0) {}
    public static RTKNetworkServiceProvider getInstance() { return null; }
    public void setCustomNetworkSettings(NetworkServiceSettings p0) {}
    public void startNetworkService(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
