// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.error;

public class DJISDKError extends DJIError {
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("REGISTRATION_SUCCESS");
    public DJISDKError(String description) { super(description); }
}
