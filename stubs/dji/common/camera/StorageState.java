// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.camera;

/**
 * Fields stay at Java's defaults until code sets them; the SDK reports them from the camera's
 * storage.
 */
public class StorageState {
    public long availableCaptureCount;
    public long getAvailableCaptureCount() { return availableCaptureCount; }
    public int remainingSpaceInMB;
    public int getRemainingSpaceInMB() { return remainingSpaceInMB; }
    public SettingsDefinitions.StorageLocation storageLocation;
    public SettingsDefinitions.StorageLocation getStorageLocation() { return storageLocation; }
    public int totalSpaceInMB;
    public int getTotalSpaceInMB() { return totalSpaceInMB; }
    public boolean error;
    public boolean hasError() { return error; }
    public boolean formatted;
    public boolean isFormatted() { return formatted; }
    public boolean formatting;
    public boolean isFormatting() { return formatting; }
    public boolean full;
    public boolean isFull() { return full; }
    public boolean invalidFormat;
    public boolean isInvalidFormat() { return invalidFormat; }
    public boolean readOnly;
    public boolean isReadOnly() { return readOnly; }
    public static interface Callback {
        void onUpdate(StorageState p0);
    }
}
