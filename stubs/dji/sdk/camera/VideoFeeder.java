// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.camera;

public class VideoFeeder {
    public void destroy() {}
    public static VideoFeeder getInstance() { return null; }
    public VideoFeeder.VideoFeed primaryVideoFeed;
    public VideoFeeder.VideoFeed getPrimaryVideoFeed() { return primaryVideoFeed; }
    public static interface VideoDataListener {
        void onReceive(byte[] p0, int p1);
    }
    public static class VideoFeed {
        public boolean addVideoDataListener(VideoFeeder.VideoDataListener p0) { return false; }
        public boolean removeVideoDataListener(VideoFeeder.VideoDataListener p0) { return false; }
    }
}
