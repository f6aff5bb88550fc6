// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// A remote controller at the home point, sticks centred, the flight mode switch in position one.
package dji.sdk.remotecontroller;

import dji.common.Stick;
import dji.common.remotecontroller.GPSData;
import dji.common.remotecontroller.HardwareState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.flightcontroller.FlightController;

public class RemoteController extends BaseComponent {
    private HardwareState.HardwareStateCallback hardwareStateCallback;
    private GPSData.Callback gpsDataCallback;
    public void getName(CommonCallbacks.CompletionCallbackWith<String> callback) { callback.onSuccess("RC"); }
    public void setHardwareStateCallback(HardwareState.HardwareStateCallback callback) { hardwareStateCallback = callback; }
    public void setGPSDataCallback(GPSData.Callback callback) { gpsDataCallback = callback; }
    public void report(FlightController fc) {
        if (hardwareStateCallback != null) {
            HardwareState state = new HardwareState();
            state.leftStick = new Stick();
            state.rightStick = new Stick();
            state.goHomeButton = new HardwareState.Button();
            state.flightModeSwitch = HardwareState.FlightModeSwitch.POSITION_ONE;
            hardwareStateCallback.onUpdate(state);
        }
        if (gpsDataCallback != null) {
            GPSData data = new GPSData();
            data.valid = true;
            data.location = new GPSData.GPSLocation();
            data.location.latitude = fc.homeLocation.getLatitude();
            data.location.longitude = fc.homeLocation.getLongitude();
            gpsDataCallback.onUpdate(data);
        }
    }
}
