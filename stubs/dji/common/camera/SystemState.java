// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.camera;

/**
 * Flags stay false until code sets them; the SDK reports them from the camera.
 */
public class SystemState {
    public boolean error;
    public boolean hasError() { return error; }
    public boolean inPlayback;
    public boolean isInPlayback() { return inPlayback; }
    public boolean overheating;
    public boolean isOverheating() { return overheating; }
    public boolean recording;
    public boolean isRecording() { return recording; }
    public boolean shootingBurstPhoto;
    public boolean isShootingBurstPhoto() { return shootingBurstPhoto; }
    public boolean shootingIntervalPhoto;
    public boolean isShootingIntervalPhoto() { return shootingIntervalPhoto; }
    public boolean shootingSinglePhotoInRAWFormat;
    public boolean isShootingSinglePhotoInRAWFormat() { return shootingSinglePhotoInRAWFormat; }
    public boolean storingPhoto;
    public boolean isStoringPhoto() { return storingPhoto; }
    public static interface Callback {
        void onUpdate(SystemState p0);
    }
}
