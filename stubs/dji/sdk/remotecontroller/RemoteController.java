// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.remotecontroller;

import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class RemoteController extends BaseComponent {
    public void getName(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void setGPSDataCallback(GPSData.Callback p0) {}
    public void setHardwareStateCallback(HardwareState.HardwareStateCallback p0) {}
}
