// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.camera;

import android.graphics.PointF;
import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.camera.WhiteBalance;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;
import java.util.List;

public class Camera extends BaseComponent {
    public static final String DisplayNameX3 = "X3";
    public static final String DisplayNameX4S = "X4S";
    public static final String DisplayNameX5 = "X5";
    public static final String DisplayNameX5S = "X5S";
    public static final String DisplayNameX7 = "X7";
    public static final String DisplayNameXT2_IR = "XT2_IR";
    public static final String DisplayNameXT2_VL = "XT2_VL";
    public static final String DisplayNameZenmuseH20 = "ZenmuseH20";
    public static final String DisplayNameZenmuseH20N = "ZenmuseH20N";
    public static final String DisplayNameZenmuseH20T = "ZenmuseH20T";
    public void formatSDCard(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void getAperture(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public Capabilities capabilities;
    public Capabilities getCapabilities() { return capabilities; }
    public String displayName;
    public String getDisplayName() { return displayName; }
    public void getExposureMode(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getFocusMode(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getFocusRingValue(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getFocusRingValueUpperBound(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getISO(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public List<Lens> lenses;
    public List<Lens> getLenses() { return lenses; }
    public MediaManager mediaManager;
    public MediaManager getMediaManager() { return mediaManager; }
    public void getMode(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getOpticalZoomFocalLength(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getShutterSpeed(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public void getWhiteBalance(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public boolean adjustableApertureSupported;
    public boolean isAdjustableApertureSupported() { return adjustableApertureSupported; }
    public boolean adjustableFocalPointSupported;
    public boolean isAdjustableFocalPointSupported() { return adjustableFocalPointSupported; }
    public boolean flatCameraModeSupported;
    public boolean isFlatCameraModeSupported() { return flatCameraModeSupported; }
    public boolean internalStorageSupported;
    public boolean isInternalStorageSupported() { return internalStorageSupported; }
    public boolean mediaDownloadModeSupported;
    public boolean isMediaDownloadModeSupported() { return mediaDownloadModeSupported; }
    public boolean multiLensCameraSupported;
    public boolean isMultiLensCameraSupported() { return multiLensCameraSupported; }
    public boolean thermalCamera;
    public boolean isThermalCamera() { return thermalCamera; }
    public void setAperture(SettingsDefinitions.Aperture p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setContrast(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setExposureCompensation(SettingsDefinitions.ExposureCompensation p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setExposureMode(SettingsDefinitions.ExposureMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setExposureSettingsCallback(ExposureSettings.Callback p0) {}
    public void setFlatMode(SettingsDefinitions.FlatCameraMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setFocusMode(SettingsDefinitions.FocusMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setFocusRingValue(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setFocusTarget(PointF p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setISO(SettingsDefinitions.ISO p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMediaFileCustomInformation(String p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMeteringMode(SettingsDefinitions.MeteringMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMode(SettingsDefinitions.CameraMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setNewGeneratedMediaFileInfoCallback(MediaFile.NewFileInfoCallback p0) {}
    public void setOpticalZoomFocalLength(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setSharpness(int p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setShutterSpeed(SettingsDefinitions.ShutterSpeed p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setStorageLocation(SettingsDefinitions.StorageLocation p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setStorageStateCallBack(StorageState.Callback p0) {}
    public void setSystemStateCallback(SystemState.Callback p0) {}
    public void setWhiteBalance(WhiteBalance p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void startRecordVideo(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void startShootPhoto(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void stopRecordVideo(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void stopShootPhoto(CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
