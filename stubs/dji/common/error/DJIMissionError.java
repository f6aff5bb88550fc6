// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.error;

/**
 * getDescription gives the constant's own name, e.g. "TIMEOUT", rather than the SDK's readable
 * message.
 */
public class DJIMissionError extends DJIError {
    public static final DJIMissionError AIRCRAFT_IN_NO_FLY_ZONE = new DJIMissionError("AIRCRAFT_IN_NO_FLY_ZONE");
    public static final DJIMissionError COMMON_DISCONNECTED = new DJIMissionError("COMMON_DISCONNECTED");
    public static final DJIMissionError DISTANCE_FROM_MISSION_TARGET_TOO_LONG = new DJIMissionError("DISTANCE_FROM_MISSION_TARGET_TOO_LONG");
    public static final DJIMissionError MISSION_ACROSS_NO_FLY_ZONE = new DJIMissionError("MISSION_ACROSS_NO_FLY_ZONE");
    public static final DJIMissionError MODE_ERROR = new DJIMissionError("MODE_ERROR");
    public static final DJIMissionError NOT_AUTO_MODE = new DJIMissionError("NOT_AUTO_MODE");
    public static final DJIMissionError RC_MODE_ERROR = new DJIMissionError("RC_MODE_ERROR");
    public static final DJIMissionError TIMEOUT = new DJIMissionError("TIMEOUT");
    public static final DJIMissionError WAYPOINT_DISTANCE_TOO_LONG = new DJIMissionError("WAYPOINT_DISTANCE_TOO_LONG");
    public DJIMissionError(String description) { super(description); }
}
