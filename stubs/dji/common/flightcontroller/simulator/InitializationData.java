// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

public class InitializationData {
    public final LocationCoordinate2D location;
    public final int updateFrequency, satelliteCount;
    private InitializationData(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
        this.location = location; this.updateFrequency = updateFrequency; this.satelliteCount = satelliteCount;
    }
    public static InitializationData createInstance(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
        return new InitializationData(location, updateFrequency, satelliteCount);
    }
}
