// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.error;

public class DJIError {
    public static final DJIError COMMAND_NOT_SUPPORTED_BY_FIRMWARE = new DJIError("COMMAND_NOT_SUPPORTED_BY_FIRMWARE");
    public static final DJIError COMMAND_NOT_SUPPORTED_BY_HARDWARE = new DJIError("COMMAND_NOT_SUPPORTED_BY_HARDWARE");
    public static final DJIError COMMON_DISCONNECTED = new DJIError("COMMON_DISCONNECTED");
    public static final DJIError COMMON_TIMEOUT = new DJIError("COMMON_TIMEOUT");
    private final String description;
    public String getDescription() { return description; }
    public DJIError(String description) { this.description = description; }
}
