// Stand-in for the DJI Mobile SDK v4 (a drone device, not to be had here); see README.
package dji.common.useraccount;

public enum UserAccountState {
    AUTHORIZED, NOT_AUTHORIZED, NOT_LOGGED_IN, TOKEN_OUT_OF_DATE;
}
