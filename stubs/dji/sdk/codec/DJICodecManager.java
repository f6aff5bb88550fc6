// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;

// Decodes nothing: the stand-in has no video.
public class DJICodecManager {
    public DJICodecManager(Context p0, SurfaceTexture p1, int p2, int p3) { }
    public void cleanSurface() {}
    public void destroyCodec() {}
    public void resetDecoder() {}
    public void resetKeyFrame() {}
    public void sendDataToDecoder(byte[] p0, int p1) {}
}
