// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.gimbal;

public class GimbalState {
    public Attitude attitudeInDegrees;
    public Attitude getAttitudeInDegrees() { return attitudeInDegrees; }
    public static interface Callback {
        void onUpdate(GimbalState p0);
    }
}
