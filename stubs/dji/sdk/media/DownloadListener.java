// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.media;

import dji.common.error.DJIError;

public interface DownloadListener<B> {
    void onFailure(DJIError p0);
    void onProgress(long p0, long p1);
    void onRateUpdate(long p0, long p1, long p2);
    void onRealtimeDataUpdate(byte[] p0, long p1, boolean p2);
    void onStart();
    void onSuccess(B result);
}
