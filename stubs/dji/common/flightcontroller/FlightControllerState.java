// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

/**
 * Fields start null, 0 or false, so getAttitude() returns null until set; the SDK fills them from
 * the flight controller.
 */
public class FlightControllerState {
    public LocationCoordinate3D aircraftLocation;
    public LocationCoordinate3D getAircraftLocation() { return aircraftLocation; }
    public Attitude attitude;
    public Attitude getAttitude() { return attitude; }
    public FlightMode flightMode;
    public FlightMode getFlightMode() { return flightMode; }
    public GoHomeExecutionState goHomeExecutionState;
    public GoHomeExecutionState getGoHomeExecutionState() { return goHomeExecutionState; }
    public LocationCoordinate2D homeLocation;
    public LocationCoordinate2D getHomeLocation() { return homeLocation; }
    public int satelliteCount;
    public int getSatelliteCount() { return satelliteCount; }
    public float ultrasonicHeightInMeters;
    public float getUltrasonicHeightInMeters() { return ultrasonicHeightInMeters; }
    public float velocityX;
    public float getVelocityX() { return velocityX; }
    public float velocityY;
    public float getVelocityY() { return velocityY; }
    public float velocityZ;
    public float getVelocityZ() { return velocityZ; }
    public boolean flying;
    public boolean isFlying() { return flying; }
    public static interface Callback {
        void onUpdate(FlightControllerState p0);
    }
}
