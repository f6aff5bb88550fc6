// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// No video: the feed keeps its listeners and sends them nothing.
package dji.sdk.camera;

import java.util.ArrayList;
import java.util.List;

public class VideoFeeder {
    private static final VideoFeeder instance = new VideoFeeder();
    private final VideoFeed primaryVideoFeed = new VideoFeed();
    public static VideoFeeder getInstance() { return instance; }
    public VideoFeeder.VideoFeed getPrimaryVideoFeed() { return primaryVideoFeed; }
    public void destroy() { primaryVideoFeed.listeners.clear(); }
    public static interface VideoDataListener {
        void onReceive(byte[] videoBuffer, int size);
    }
    public static class VideoFeed {
        final List<VideoDataListener> listeners = new ArrayList<>();
        public boolean addVideoDataListener(VideoFeeder.VideoDataListener listener) { return listeners.add(listener); }
        public boolean removeVideoDataListener(VideoFeeder.VideoDataListener listener) { return listeners.remove(listener); }
    }
}
