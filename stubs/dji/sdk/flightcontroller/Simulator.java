// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.util.CommonCallbacks;

public class Simulator {
    public boolean simulatorActive;
    public boolean isSimulatorActive() { return simulatorActive; }
    public void start(InitializationData p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void stop(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
