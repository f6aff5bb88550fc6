// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Starting puts the aircraft, landed, at the given location with the given satellites; stopping
// lands it where it is.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.simulator.InitializationData;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;

public class Simulator {
    private final FlightController flightController;
    private boolean active;
    int satelliteCount;
    Simulator(FlightController flightController) { this.flightController = flightController; }
    public boolean isSimulatorActive() { return active; }
    public void start(InitializationData data, CommonCallbacks.CompletionCallback callback) {
        active = true;
        satelliteCount = data.satelliteCount;
        flightController.hover();
        flightController.flying = false;
        flightController.altitude = 0;
        flightController.latitude = data.location.getLatitude();
        flightController.longitude = data.location.getLongitude();
        flightController.homeLocation = new LocationCoordinate2D(flightController.latitude, flightController.longitude);
        if (callback != null) callback.onResult(null);
    }
    public void stop(CommonCallbacks.CompletionCallback callback) {
        active = false;
        flightController.hover();
        flightController.flying = false;
        flightController.altitude = 0;
        if (callback != null) callback.onResult(null);
    }
}
