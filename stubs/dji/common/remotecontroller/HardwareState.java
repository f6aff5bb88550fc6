// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.remotecontroller;

import dji.common.Stick;

/**
 * Holds the remote controller's mode switch, go-home button and stick readings in public fields,
 * which the getters return as set.
 */
public class HardwareState {
    public HardwareState.FlightModeSwitch flightModeSwitch;
    public HardwareState.FlightModeSwitch getFlightModeSwitch() { return flightModeSwitch; }
    public HardwareState.Button goHomeButton;
    public HardwareState.Button getGoHomeButton() { return goHomeButton; }
    public Stick leftStick;
    public Stick getLeftStick() { return leftStick; }
    public Stick rightStick;
    public Stick getRightStick() { return rightStick; }
    public static class Button {
        public boolean clicked;
        public boolean isClicked() { return clicked; }
    }
    public static enum FlightModeSwitch {
        POSITION_ONE, POSITION_THREE, POSITION_TWO;
    }
    public static interface HardwareStateCallback {
        void onUpdate(HardwareState p0);
    }
}
