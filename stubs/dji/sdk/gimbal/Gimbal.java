// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
// Turns to the pitch it is given (absolute angles, pitch within -90..30) and reports its attitude.
package dji.sdk.gimbal;

import dji.common.gimbal.Attitude;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class Gimbal extends BaseComponent {
    private final Attitude attitude = new Attitude();
    public GimbalMode mode = GimbalMode.YAW_FOLLOW;
    private GimbalState.Callback stateCallback;

    public void rotate(Rotation rotation, CommonCallbacks.CompletionCallback callback) {
        attitude.pitch = Math.max(-90, Math.min(30, rotation.pitch));
        attitude.roll = rotation.roll;
        if (callback != null) callback.onResult(null);
    }
    public void setMode(GimbalMode mode, CommonCallbacks.CompletionCallback callback) {
        this.mode = mode;
        if (callback != null) callback.onResult(null);
    }
    public float pitch() { return attitude.pitch; }
    public void setStateCallback(GimbalState.Callback callback) { stateCallback = callback; }
    public void report() {
        if (stateCallback == null) return;
        GimbalState state = new GimbalState();
        state.attitudeInDegrees = new Attitude();
        state.attitudeInDegrees.pitch = attitude.pitch;
        state.attitudeInDegrees.roll = attitude.roll;
        state.attitudeInDegrees.yaw = attitude.yaw;
        stateCallback.onUpdate(state);
    }
}
