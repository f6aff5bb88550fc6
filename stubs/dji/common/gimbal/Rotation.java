// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.gimbal;

public class Rotation {
    public RotationMode mode;
    public float pitch, roll, yaw;
    public static class Builder {
        private final Rotation rotation = new Rotation();
        public Builder() { }
        public Rotation build() { return rotation; }
        public Rotation.Builder ignore(boolean ignore) { return this; }
        public Rotation.Builder mode(RotationMode mode) { rotation.mode = mode; return this; }
        public Rotation.Builder pitch(float pitch) { rotation.pitch = pitch; return this; }
        public Rotation.Builder roll(float roll) { rotation.roll = roll; return this; }
        public Rotation.Builder yaw(float yaw) { rotation.yaw = yaw; return this; }
    }
}
