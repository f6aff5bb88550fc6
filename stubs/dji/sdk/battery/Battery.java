// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.battery;

import dji.common.battery.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class Battery extends BaseComponent {
    public void getCellVoltages(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getSerialNumber(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void setStateCallback(BatteryState.Callback p0) {}
}
