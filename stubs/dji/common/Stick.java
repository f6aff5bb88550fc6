// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common;

public class Stick {
    public int horizontalPosition;
    public int getHorizontalPosition() { return horizontalPosition; }
    public int verticalPosition;
    public int getVerticalPosition() { return verticalPosition; }
}
