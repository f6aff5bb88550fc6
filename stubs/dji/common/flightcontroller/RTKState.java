// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

/**
 * Fields stay at defaults until code sets them; the SDK fills them from the aircraft.
 */
public class RTKState {
    public float baseStationAltitude;
    public float getBaseStationAltitude() { return baseStationAltitude; }
    public float fusionMobileStationAltitude;
    public float getFusionMobileStationAltitude() { return fusionMobileStationAltitude; }
    public LocationCoordinate2D fusionMobileStationLocation;
    public LocationCoordinate2D getFusionMobileStationLocation() { return fusionMobileStationLocation; }
    public PositioningSolution positioningSolution;
    public PositioningSolution getPositioningSolution() { return positioningSolution; }
    public int satelliteCount;
    public int getSatelliteCount() { return satelliteCount; }
    public boolean rTKBeingUsed;
    public boolean isRTKBeingUsed() { return rTKBeingUsed; }
    public static interface Callback {
        void onUpdate(RTKState p0);
    }
}
