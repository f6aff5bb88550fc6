// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.gimbal;

public class Rotation {
    public static class Builder {
        public Builder() { }
        public Rotation build() { return null; }
        public Rotation.Builder ignore(boolean p0) { return null; }
        public Rotation.Builder mode(RotationMode p0) { return null; }
        public Rotation.Builder pitch(float p0) { return null; }
        public Rotation.Builder roll(float p0) { return null; }
        public Rotation.Builder yaw(float p0) { return null; }
    }
}
