// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.camera;

import android.graphics.PointF;
import dji.common.camera.ExposureSettings;
import dji.common.camera.SettingsDefinitions;
import dji.common.util.CommonCallbacks;

public class Lens {
    public SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.AUTO;
    public PointF focusTarget;
    public ExposureSettings.Callback exposureSettingsCallback;
    /**
     * Always reports a zoom lens with an adjustable focal point, whatever camera is asked; the
     * real SDK reports what the attached lens actually has.
     */
    public SettingsDefinitions.LensType getType() { return SettingsDefinitions.LensType.ZOOM; }
    public boolean isAdjustableFocalPointSupported() { return true; }
    public void getHybridZoomSpec(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.HybridZoomSpec> callback) {
        SettingsDefinitions.HybridZoomSpec spec = new SettingsDefinitions.HybridZoomSpec();
        spec.focalLengthStep = 10;
        callback.onSuccess(spec);
    }
    public void setExposureSettingsCallback(ExposureSettings.Callback callback) { exposureSettingsCallback = callback; }
    public void setFocusMode(SettingsDefinitions.FocusMode mode, CommonCallbacks.CompletionCallback callback) {
        focusMode = mode;
        if (callback != null) callback.onResult(null);
    }
    public void setFocusTarget(PointF target, CommonCallbacks.CompletionCallback callback) {
        focusTarget = target;
        if (callback != null) callback.onResult(null);
    }
}
