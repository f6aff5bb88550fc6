// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.sdk.gimbal;

import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class Gimbal extends BaseComponent {
    public void rotate(Rotation p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setMode(GimbalMode p0, CommonCallbacks.CompletionCallback callback) { if (callback != null) callback.onResult(null); }
    public void setStateCallback(GimbalState.Callback p0) {}
}
