// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.camera;

import android.graphics.PointF;
import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.common.util.CommonCallbacks;

public class Lens {
    public void getHybridZoomSpec(CommonCallbacks.CompletionCallbackWith callback) { /*TODO*/ }
    public SettingsDefinitions.LensType type;
    public SettingsDefinitions.LensType getType() { return type; }
    public boolean adjustableFocalPointSupported;
    public boolean isAdjustableFocalPointSupported() { return adjustableFocalPointSupported; }
    public void setExposureSettingsCallback(ExposureSettings.Callback p0) {}
    public void setFocusMode(SettingsDefinitions.FocusMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setFocusTarget(PointF p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
}
