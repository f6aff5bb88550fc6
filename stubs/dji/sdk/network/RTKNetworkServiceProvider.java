// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The custom network (NTRIP) service: transmitting once started with an address, port and mount
// point, an invalid request otherwise.
package dji.sdk.network;

import dji.common.error.DJIError;
import dji.common.flightcontroller.rtk.NetworkServiceChannelState;
import dji.common.flightcontroller.rtk.NetworkServiceSettings;
import dji.common.flightcontroller.rtk.NetworkServiceState;
import dji.common.util.CommonCallbacks;
import java.util.ArrayList;
import java.util.List;

public class RTKNetworkServiceProvider {
    private static final RTKNetworkServiceProvider instance = new RTKNetworkServiceProvider();
    private final List<NetworkServiceState.Callback> callbacks = new ArrayList<>();
    public NetworkServiceSettings settings;
    public static RTKNetworkServiceProvider getInstance() { return instance; }
    public void addNetworkServiceStateCallback(NetworkServiceState.Callback callback) { callbacks.add(callback); }
    public void setCustomNetworkSettings(NetworkServiceSettings settings) { this.settings = settings; }
    public void startNetworkService(CommonCallbacks.CompletionCallback callback) {
        boolean valid = settings != null && settings.ip != null && !settings.ip.isEmpty() && settings.port > 0
                && settings.mountPoint != null && !settings.mountPoint.isEmpty();
        NetworkServiceState state = new NetworkServiceState();
        state.channelState = valid ? NetworkServiceChannelState.TRANSMITTING : NetworkServiceChannelState.INVALID_REQUEST;
        for (NetworkServiceState.Callback c : new ArrayList<>(callbacks)) c.onNetworkServiceStateUpdate(state);
        if (callback != null) callback.onResult(valid ? null : new DJIError("The network service settings are incomplete"));
    }
}
