// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.products;

import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.basestation.BaseStation;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.remotecontroller.RemoteController;

public class Aircraft extends BaseProduct {
    public BaseStation baseStation;
    public BaseStation getBaseStation() { return baseStation; }
    public FlightController flightController;
    public FlightController getFlightController() { return flightController; }
    public void getName(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public RemoteController remoteController;
    public RemoteController getRemoteController() { return remoteController; }
}
