// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// The camera's SD card: the photos it took, listed once the camera is in media download mode. The
// card stays in the drone: each model's aircraft has one card, which keeps its photos from one
// connection to the next (formatting the card empties it).
package dji.sdk.media;

import android.os.Handler;
import android.os.Looper;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaManager {
    // an 8x8 grey JPEG
    private static final byte[] IMAGE = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/wAALCAAIAAgBAREA/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/9oACAEBAAA/APn+v//Z");
    // each model's card, kept between connections
    private static final Map<Model, List<MediaFile>> CARDS = new EnumMap<>(Model.class);
    private final Camera camera;
    /** The photos on the card, in the order they were taken. */
    public final List<MediaFile> files;
    private List<MediaFile> snapshot;
    private long lastTimeCreated;

    public MediaManager(Camera camera, Model model) {
        this.camera = camera;
        synchronized (CARDS) {
            files = CARDS.computeIfAbsent(model, m -> new ArrayList<>());
        }
        for (MediaFile file : files) lastTimeCreated = Math.max(lastTimeCreated, file.getTimeCreated());
    }

    /**
     * A photo: the image with an XMP segment after the start marker that gives the model, the
     * location, height and the aircraft's and gimbal's attitude, as an aircraft's photos do (past
     * 10 000 bytes of padding, where readers of such photos look, in a file of over 30 000).
     */
    public MediaFile addPhoto(String model, double latitude, double longitude, float altitude, double yaw, float gimbalPitch) {
        StringBuilder xmp = new StringBuilder("http://ns.adobe.com/xap/1.0/\0<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:Description\n");
        for (int i = 0; i < 10000; i++) xmp.append(' ');
        xmp.append(String.format(Locale.US, "tiff:Model=\"%s\"\ndrone-dji:GpsLatitude=\"%.7f\"\ndrone-dji:GpsLongitude=\"%.7f\"\n"
                + "drone-dji:RelativeAltitude=\"%+.2f\"\ndrone-dji:GimbalRollDegree=\"+0.00\"\ndrone-dji:GimbalPitchDegree=\"%+.2f\"\n"
                + "drone-dji:GimbalYawDegree=\"%+.2f\"\ndrone-dji:FlightRollDegree=\"+0.00\"\ndrone-dji:FlightPitchDegree=\"+0.00\"\n"
                + "drone-dji:FlightYawDegree=\"%+.2f\"\n/></x:xmpmeta>", model, latitude, longitude, altitude, gimbalPitch, yaw, yaw));
        for (int i = 0; i < 20000; i++) xmp.append(' ');
        byte[] segment = xmp.toString().getBytes(StandardCharsets.US_ASCII);
        byte[] jpeg = new byte[IMAGE.length + 4 + segment.length];
        jpeg[0] = IMAGE[0]; jpeg[1] = IMAGE[1];
        jpeg[2] = (byte) 0xFF; jpeg[3] = (byte) 0xE1;
        jpeg[4] = (byte) ((segment.length + 2) >> 8); jpeg[5] = (byte) (segment.length + 2);
        System.arraycopy(segment, 0, jpeg, 6, segment.length);
        System.arraycopy(IMAGE, 2, jpeg, 6 + segment.length, IMAGE.length - 2);
        // its own moment: the clock's, after the card's last photo
        lastTimeCreated = Math.max(System.currentTimeMillis(), lastTimeCreated + 1);
        MediaFile file = new MediaFile(files.size() + 1, String.format(Locale.US, "DJI_%04d.JPG", files.size() + 1), lastTimeCreated, jpeg);
        files.add(file);
        return file;
    }
    /** Lists the card (in media download mode) and answers, as the SDK does, after the call has returned. */
    public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) {
        DJIError error = null;
        if (camera.mode != SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD) error = new DJIError("The camera is not in media download mode");
        else snapshot = new ArrayList<>(files);
        DJIError result = error;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
    public List<MediaFile> getSDCardFileListSnapshot() { return snapshot; }
}
