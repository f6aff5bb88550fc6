// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.media;

import android.graphics.Bitmap;
import dji.common.util.CommonCallbacks;

public class MediaFile {
    public void fetchFileByteData(long p0, DownloadListener<String> listener) {}
    public void fetchPreview(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void fetchThumbnail(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public String fileName;
    public String getFileName() { return fileName; }
    public long fileSize;
    public long getFileSize() { return fileSize; }
    public MediaFile.MediaType mediaType;
    public MediaFile.MediaType getMediaType() { return mediaType; }
    public Bitmap preview;
    public Bitmap getPreview() { return preview; }
    public Bitmap thumbnail;
    public Bitmap getThumbnail() { return thumbnail; }
    public long timeCreated;
    public long getTimeCreated() { return timeCreated; }
    public void stopFetchingFileData(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public static enum MediaType {
        JPEG, MOV, MP4, PANORAMA, RAW_DNG, TIFF;
    }
    public static interface NewFileInfoCallback {
        void onNewFileInfo(MediaFileInfo p0);
    }
}
