// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Takes DJISDKManager's battery percent whenever it is set and drains 1% a minute of flight.
package dji.sdk.battery;

import dji.common.battery.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.sdkmanager.DJISDKManager;

public class Battery extends BaseComponent {
    static final int CAPACITY_MAH = 5870;
    private int setting = DJISDKManager.batteryPercent;
    private double percent = setting;
    private BatteryState.Callback stateCallback;

    public void setStateCallback(BatteryState.Callback callback) { stateCallback = callback; }
    public void getCellVoltages(CommonCallbacks.CompletionCallbackWith<Integer[]> callback) {
        // There are always four cells here, whatever the model's battery.
        Integer[] cells = new Integer[4];
        for (int i = 0; i < cells.length; i++) cells[i] = cellMillivolts();
        callback.onSuccess(cells);
    }
    public int chargeRemainingInPercent() { return (int) Math.ceil(percent); }
    private int cellMillivolts() { return (int) (3500 + 7 * percent); }

    public void step(double seconds, boolean flying) {
        if (setting != DJISDKManager.batteryPercent) percent = setting = DJISDKManager.batteryPercent;
        if (flying) percent = Math.max(0, percent - seconds / 60);
        if (stateCallback == null) return;
        BatteryState state = new BatteryState();
        state.chargeRemainingInPercent = chargeRemainingInPercent();
        state.fullChargeCapacity = CAPACITY_MAH;
        state.chargeRemaining = (int) (CAPACITY_MAH * percent / 100);
        state.voltage = 4 * cellMillivolts();
        // Current, temperature and remaining lifetime are fixed values in this stub, where the SDK
        // reports the battery's measured values.
        state.current = flying ? -8000 : -200;
        state.temperature = 30;
        state.lifetimeRemaining = 100;
        stateCallback.onUpdate(state);
    }
}
