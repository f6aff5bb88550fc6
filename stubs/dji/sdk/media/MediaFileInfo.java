// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.media;

public class MediaFileInfo {
    public long fileSize;
    public long getFileSize() { return fileSize; }
    public int index;
    public int getIndex() { return index; }
    public MediaFile.MediaType mediaType;
    public MediaFile.MediaType getMediaType() { return mediaType; }
    public long timeCreated;
    public long getTimeCreated() { return timeCreated; }
}
