// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.virtualstick;

public class FlightControlData {
    public final float pitch, roll, yaw, verticalThrottle;
    public FlightControlData(float pitch, float roll, float yaw, float verticalThrottle) {
        this.pitch = pitch; this.roll = roll; this.yaw = yaw; this.verticalThrottle = verticalThrottle;
    }
}
