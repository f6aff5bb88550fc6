// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.virtualstick;

public class FlightControlData {
    public FlightControlData(float p0, float p1, float p2, float p3) { }
}
