// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.gimbal;

public class Attitude {
    public float pitch;
    public float getPitch() { return pitch; }
    public float roll;
    public float getRoll() { return roll; }
    public float yaw;
    public float getYaw() { return yaw; }
}
