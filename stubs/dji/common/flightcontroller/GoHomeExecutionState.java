// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.flightcontroller;

public enum GoHomeExecutionState {
    AUTO_FLY_TO_HOME_POINT, BRAKING, BYPASSING, COMPLETED, GO_DOWN_TO_GROUND, GO_UP_TO_HEIGHT, NOT_EXECUTING, TURN_DIRECTION_TO_HOME_POINT;
}
