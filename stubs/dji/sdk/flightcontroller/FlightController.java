// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightOrientationMode;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class FlightController extends BaseComponent {
    public void getConnectionFailSafeBehavior(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public FlightAssistant flightAssistant;
    public FlightAssistant getFlightAssistant() { return flightAssistant; }
    public void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getHomeLocation(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getMaxFlightHeight(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getMaxFlightRadius(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getMaxFlightRadiusLimitationEnabled(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public RTK rTK;
    public RTK getRTK() { return rTK; }
    public Simulator simulator;
    public Simulator getSimulator() { return simulator; }
    public boolean flightAssistantSupported;
    public boolean isFlightAssistantSupported() { return flightAssistantSupported; }
    public void sendVirtualStickFlightControlData(FlightControlData p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setFlightOrientationMode(FlightOrientationMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setGoHomeHeightInMeters(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setHomeLocation(LocationCoordinate2D p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMaxFlightHeight(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMaxFlightRadius(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMaxFlightRadiusLimitationEnabled(boolean p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public RollPitchControlMode rollPitchControlMode;
    public void setRollPitchControlMode(RollPitchControlMode p0) { rollPitchControlMode = p0; }
    public RollPitchControlMode getRollPitchControlMode() { return rollPitchControlMode; }
    public FlightCoordinateSystem rollPitchCoordinateSystem;
    public void setRollPitchCoordinateSystem(FlightCoordinateSystem p0) { rollPitchCoordinateSystem = p0; }
    public FlightCoordinateSystem getRollPitchCoordinateSystem() { return rollPitchCoordinateSystem; }
    public void setStateCallback(FlightControllerState.Callback p0) {}
    public VerticalControlMode verticalControlMode;
    public void setVerticalControlMode(VerticalControlMode p0) { verticalControlMode = p0; }
    public VerticalControlMode getVerticalControlMode() { return verticalControlMode; }
    public void setVirtualStickModeEnabled(boolean p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public YawControlMode yawControlMode;
    public void setYawControlMode(YawControlMode p0) { yawControlMode = p0; }
    public YawControlMode getYawControlMode() { return yawControlMode; }
    public void startGoHome(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void startLanding(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void startTakeoff(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
