// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.media;

public class MediaFileInfo {
    private final MediaFile file;
    public MediaFileInfo(MediaFile file) { this.file = file; }
    public long getFileSize() { return file.getFileSize(); }
    public int getIndex() { return file.index; }
    public MediaFile.MediaType getMediaType() { return file.getMediaType(); }
    public long getTimeCreated() { return file.getTimeCreated(); }
}
