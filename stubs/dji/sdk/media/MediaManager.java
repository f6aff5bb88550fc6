// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The camera's SD card: the photos it took, listed once the camera is in media download mode.
package dji.sdk.media;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

public class MediaManager {
    // an 8x8 grey JPEG; each photo gets its location in a comment segment after the start marker
    private static final byte[] IMAGE = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/wAALCAAIAAgBAREA/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/9oACAEBAAA/APn+v//Z");
    private final Camera camera;
    public final List<MediaFile> files = new ArrayList<>();
    private List<MediaFile> snapshot;

    public MediaManager(Camera camera) { this.camera = camera; }

    public MediaFile addPhoto(double latitude, double longitude, float altitude) {
        byte[] comment = String.format(Locale.US, "%.7f,%.7f,%.1f", latitude, longitude, altitude).getBytes(StandardCharsets.US_ASCII);
        byte[] jpeg = new byte[IMAGE.length + 4 + comment.length];
        jpeg[0] = IMAGE[0]; jpeg[1] = IMAGE[1];
        jpeg[2] = (byte) 0xFF; jpeg[3] = (byte) 0xFE;
        jpeg[4] = 0; jpeg[5] = (byte) (comment.length + 2);
        System.arraycopy(comment, 0, jpeg, 6, comment.length);
        System.arraycopy(IMAGE, 2, jpeg, 6 + comment.length, IMAGE.length - 2);
        MediaFile file = new MediaFile(files.size() + 1, String.format(Locale.US, "DJI_%04d.JPG", files.size() + 1), System.currentTimeMillis(), jpeg);
        files.add(file);
        return file;
    }
    public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        if (camera.mode != SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD) error = new DJIError("The camera is not in media download mode");
        else snapshot = new ArrayList<>(files);
        if (callback != null) callback.onResult(error);
    }
    public List<MediaFile> getSDCardFileListSnapshot() { return snapshot; }
}
