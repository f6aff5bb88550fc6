// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import dji.common.util.CommonCallbacks;

public class MediaFile {
    final int index;
    private final String fileName;
    private final long timeCreated;
    private final byte[] data;
    private Bitmap preview, thumbnail;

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
        preview = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (callback != null) callback.onResult(null);
    }
    public void fetchThumbnail(CommonCallbacks.CompletionCallback callback) {
        thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (callback != null) callback.onResult(null);
    }
    /** Hands the bytes from the offset on in one piece, then the file's name. */
    public void fetchFileByteData(long offset, DownloadListener<String> listener) {
        listener.onStart();
        int start = (int) Math.min(offset, data.length);
        byte[] part = new byte[data.length - start];
        System.arraycopy(data, start, part, 0, part.length);
        listener.onRealtimeDataUpdate(part, start, true);
        listener.onProgress(data.length, data.length);
        listener.onSuccess(fileName);
    }
    public void stopFetchingFileData(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public static enum MediaType {
        JPEG, MOV, MP4, PANORAMA, RAW_DNG, TIFF;
    }
    public static interface NewFileInfoCallback {
        void onNewFileInfo(MediaFileInfo info);
    }
}
