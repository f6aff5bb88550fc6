// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

public class InitializationData {
    public static InitializationData createInstance(LocationCoordinate2D p0, int p1, int p2) { return null; }
}
