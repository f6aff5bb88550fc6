// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// A file on the camera's SD card. Its fetches answer as the SDK's do: after the call has returned
// (on the main looper), the file's bytes in packs; stopping a fetch ends it with a failure.
package dji.sdk.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

public class MediaFile {
    final int index;
    private final String fileName;
    private final long timeCreated;
    private final byte[] data;
    private Bitmap preview, thumbnail;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // the fetch of the file's bytes under way, if any
    private DownloadListener<String> fetching;
    static final int PACK_BYTES = 8192;

    MediaFile(int index, String fileName, long timeCreated, byte[] data) {
        this.index = index; this.fileName = fileName; this.timeCreated = timeCreated; this.data = data;
    }
    public String getFileName() { return fileName; }
    public long getFileSize() { return data.length; }
    public MediaType getMediaType() { return MediaType.JPEG; }
    public long getTimeCreated() { return timeCreated; }
    public Bitmap getPreview() { return preview; }
    public Bitmap getThumbnail() { return thumbnail; }
    public void fetchPreview(CommonCallbacks.CompletionCallback callback) {
        handler.post(() -> {
            preview = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (callback != null) callback.onResult(null);
        });
    }
    public void fetchThumbnail(CommonCallbacks.CompletionCallback callback) {
        handler.post(() -> {
            thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (callback != null) callback.onResult(null);
        });
    }
    /**
     * Hands the bytes from the offset on in packs of 8 KiB (the last one marked), then the file's
     * name; a fetch stopped on the way fails with "The download was stopped".
     */
    public void fetchFileByteData(long offset, DownloadListener<String> listener) {
        fetching = listener;
        handler.post(() -> {
            if (fetching != listener) return;
            listener.onStart();
            int start = (int) Math.min(offset, data.length);
            for (int at = start; at < data.length || at == start; at += PACK_BYTES) {
                if (fetching != listener) {
                    listener.onFailure(new DJIError("The download was stopped"));
                    return;
                }
                int end = Math.min(data.length, at + PACK_BYTES);
                byte[] pack = new byte[end - at];
                System.arraycopy(data, at, pack, 0, pack.length);
                listener.onRealtimeDataUpdate(pack, at, end == data.length);
                listener.onProgress(data.length, end);
                if (end == data.length) break;
            }
            if (fetching != listener) {
                listener.onFailure(new DJIError("The download was stopped"));
                return;
            }
            fetching = null;
            listener.onSuccess(fileName);
        });
    }
    public void stopFetchingFileData(CommonCallbacks.CompletionCallback callback) {
        fetching = null;
        if (callback != null) handler.post(() -> callback.onResult(null));
    }
    public static enum MediaType {
        JPEG, MOV, MP4, PANORAMA, RAW_DNG, TIFF;
    }
    public static interface NewFileInfoCallback {
        void onNewFileInfo(MediaFileInfo info);
    }
}
