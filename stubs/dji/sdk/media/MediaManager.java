// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.media;

import dji.common.camera.SettingsDefinitions;
import dji.common.util.CommonCallbacks;
import java.util.List;

public class MediaManager {
    public List<MediaFile> sDCardFileListSnapshot;
    public List<MediaFile> getSDCardFileListSnapshot() { return sDCardFileListSnapshot; }
    public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
